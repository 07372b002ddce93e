/*
 * Runs a two-state search box: closed, the label shows the selected result or the confirmed query;
 * open, the query field and result list show instead. Subclasses supply the views and call
 * onViewInitialized, which wires every listener and starts closed. A row tap selects and reports a
 * result, a non-blank submit confirms the text, and the remove button clears both.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel.QueryLabelView
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.showView

/**
 * A search box: a label with the chosen result (or confirmed query) that opens into a query field
 * with a result list. Typed queries come out of [getQueryFlow]; the owner answers with [submitResults].
 */
abstract class GlobalSearchView<T : SearchResult>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    abstract fun getLayoutId(): Int
    abstract val queryLabelView: QueryLabelView
    abstract val queryView: QueryView
    abstract val resultList: SearchResultList
    abstract fun getLabelHeight(): Int
    abstract fun getLabelGlobalY(): Int
    abstract fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>)
    abstract fun showEmptyQueryMessage()

    /**
     * Being a StateFlow, it gives collectors only the latest query and does not emit an unchanged
     * value again; it starts as the empty query.
     */
    private val queries = MutableStateFlow("")
    /**
     * selected and confirmedQuery are never both set: every path that sets one clears the other.
     */
    private var selected: SearchResult? = null
    private var confirmedQuery: String? = null
    private var onResultSelected: ((T) -> Unit)? = null
    private var onRemoved: (() -> Unit)? = null

    protected fun onViewInitialized() {
        // Inflating comes first, so the layout is in place before resultList and the label and
        // query views are touched.
        layoutInflater.inflate(getLayoutId(), this, true)
        prepareList(resultList)
        queryLabelView.onFieldClickedListener = ::openQuery
        queryLabelView.removeLabelListener = {
            clearView()
            onRemoved?.invoke()
        }
        queryView.onQueryChanged = { queries.value = it }
        queryView.onQuerySubmitted = {
            if (it.isBlank()) showEmptyQueryMessage() else {
                selected = null
                confirmedQuery = it
                closeQuery()
            }
        }
        @Suppress("UNCHECKED_CAST")
        resultList.onRowClickedListener {
            selectResult(it.result)
            onResultSelected?.invoke(it.result as T)
        }
        // Starts closed, with the label rendered from the empty state.
        closeQuery()
    }

    fun getQueryFlow(): Flow<String> = queries

    fun submitResults(results: List<SearchResult>) = resultList.submitList(results.map(::SearchResultRow))

    fun selectResult(result: SearchResult) {
        selected = result
        confirmedQuery = null
        closeQuery()
    }

    /**
     * This does not call the remove listener; only the label's remove button does that, after
     * clearing.
     */
    fun clearView() {
        selected = null
        confirmedQuery = null
        queryView.query = ""
        closeQuery()
    }

    fun setOnResultSelected(listener: (T) -> Unit) {
        onResultSelected = listener
    }

    fun setOnResultOrQueryRemoved(listener: () -> Unit) {
        onRemoved = listener
    }

    private fun openQuery() {
        queryLabelView.hideView()
        queryView.showView()
        // A confirmed query is put back for editing; after a selected result or nothing, the field
        // opens empty.
        queryView.query = confirmedQuery.orEmpty()
        queryView.focus()
        resultList.showView()
    }

    private fun closeQuery() {
        queryLabelView.renderResultOrQuery(selected, confirmedQuery)
        queryLabelView.showView()
        queryView.hideView()
        resultList.hideView()
    }
}
