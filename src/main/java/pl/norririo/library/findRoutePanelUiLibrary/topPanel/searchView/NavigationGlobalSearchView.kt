/*
 * Stacks a query card above a result list, both built in code, and leaves all behaviour to its
 * owner: setOnQueryChanged hands out each text change, submitResults fills the list, and
 * setOnResultSelected reports the tapped row's result. It keeps no selection; open resets and
 * focuses the field.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryView
import pl.norririo.library.globalSearchUiLibrary.SearchViewHolder
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appMapComponent.R

/** The query field and result list of the find-route panel's focused field. */
class NavigationGlobalSearchView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val queryView = DefaultQueryView(context, null)
    val resultList = SearchResultList(context, null)

    init {
        orientation = VERTICAL
        addView(queryView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(resultList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Rows are inflated from row_search_result, bound by SearchViewHolder and stacked by a
        // LinearLayoutManager.
        resultList.initialize(
            SimpleViewHolderManager { parent -> SearchViewHolder(layoutInflater.inflate(R.layout.row_search_result, parent, false)) },
            LinearLayoutManager(context)
        )
    }

    fun setOnQueryChanged(listener: (String) -> Unit) {
        queryView.onQueryChanged = listener
    }

    /**
     * The list works in SearchResultRow, so the wrapper is removed before the listener sees it.
     */
    fun setOnResultSelected(listener: (SearchResult) -> Unit) = resultList.onRowClickedListener { listener(it.result) }

    fun submitResults(results: List<SearchResult>) = resultList.submitList(results.map(::SearchResultRow))

    fun open() {
        // Setting the text goes through the EditText, so a registered query listener hears the
        // empty query.
        queryView.query = ""
        queryView.focus()
    }
}
