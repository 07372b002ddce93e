package pl.norririo.treespot.appGuideUi.listFilter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R

/** What a list is filtered by, and the button that opens its filter. */
class ListFilterView(context: Context) : LinearLayout(context) {

    init {
        View.inflate(context, R.layout.view_list_filter, this)
    }

    fun setOnOpenFilterClick(onClick: () -> Unit) = findViewById<View>(R.id.list_filter_button).onClick(onClick)

    fun setFilterText(text: String) {
        findViewById<TextView>(R.id.list_filter_text).text = text
    }
}
