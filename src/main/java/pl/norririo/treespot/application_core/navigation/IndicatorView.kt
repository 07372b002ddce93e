/*
 * Draws page dots. create rebuilds the row with one 8dp circle per page in the brand colour.
 * select fades every dot except the one at the given position.
 */
package pl.norririo.treespot.application_core.navigation

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.application_core.R

/** A row of page dots; the selected one is opaque. */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun create(size: Int) {
        // Clears the old dots so that calling create again for a new page count does not add to
        // them.
        removeAllViews()
        repeat(size) {
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(loadColor(context, R.color.brand_primary))
                }
            }, LayoutParams(dip(8), dip(8)).apply { setMargins(dip(3), 0, dip(3), 0) })
        }
        select(0)
    }

    fun select(position: Int) {
        // A position outside 0 until childCount leaves every dot faded.
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == position) 1f else 0.35f
    }
}
