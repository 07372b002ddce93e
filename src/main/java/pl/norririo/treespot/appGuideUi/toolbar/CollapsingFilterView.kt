package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterView

/** The bar under a list's toolbar that shows the list's filters. */
class CollapsingFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val filterView = ListFilterView(context).also { addView(it) }
}
