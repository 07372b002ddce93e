/*
 * Binds a row's display text and its optional icon.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.appMapComponent.R

/** A row of layout row_search_result: the result's icon and text. */
class SearchViewHolder(view: View) : BaseViewHolder<SearchResultRow>(view) {
    private val icon: ImageView = view.findViewById(R.id.search_result_icon)
    private val name: TextView = view.findViewById(R.id.search_result_name)

    override fun bind(position: Int, entity: SearchResultRow) {
        name.text = entity.result.selectedResultText.getText(itemView.context)
        val photo = entity.result.icon
        // Visibility is set on every bind, so a recycled row that had an icon hides it when the
        // new result has none; the old image stays in the view, only hidden.
        icon.setVisibilityBoolean(photo != null)
        photo?.load(itemView)?.loadInto(icon)
    }
}
