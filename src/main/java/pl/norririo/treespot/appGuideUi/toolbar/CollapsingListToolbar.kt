/*
 * Adds small setters to a Toolbar for the menu, the title colour and the back arrow with its click
 * action.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import pl.norririo.treespot.appGuide.R

/** A list screen's toolbar: a title, a back arrow and a menu. */
class CollapsingListToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    fun setMenu(@MenuRes menuRes: Int) {
        // inflateMenu adds to the existing menu. Clearing first lets a second call replace the
        // items instead of appending them.
        menu.clear()
        inflateMenu(menuRes)
    }

    /**
     * Resolves the colour resource to a colour int through the context before passing it on.
     */
    fun setTextTitleColorRes(@ColorRes color: Int) = setTitleTextColor(ContextCompat.getColor(context, color))

    fun setOnNavigationClick(onClick: () -> Unit) {
        setNavigationIcon(R.drawable.guide_arrow_back)
        setNavigationOnClickListener { onClick() }
    }
}
