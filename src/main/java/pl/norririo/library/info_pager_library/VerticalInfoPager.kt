/*
 * Rebuilds its rows from scratch on each setInfoItems call, so an empty list leaves it blank.
 */
package pl.norririo.library.info_pager_library

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pl.norririo.library.view_utils_library.dip

/** The info items one under another, each an icon and its text. */
class VerticalInfoPager(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setInfoItems(items: List<InfoItem>) {
        removeAllViews()
        items.forEach { item ->
            addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dip(8), dip(8), dip(8), dip(8))
                addView(ImageView(context).also { item.icon.load(it).loadInto(it) }, LayoutParams(dip(24), dip(24)))
                addView(TextView(context).apply {
                    text = item.text
                    setPadding(dip(12), 0, 0, 0)
                })
                // Only items with onClick get a click listener; the others stay plain rows.
                item.onClick?.let { click -> setOnClickListener { click() } }
            })
        }
    }
}
