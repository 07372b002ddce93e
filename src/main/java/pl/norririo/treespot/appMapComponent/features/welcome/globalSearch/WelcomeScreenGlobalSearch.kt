/*
 * Supplies the welcome screen's layout, views and list setup to a generic global search view,
 * which drives the search itself. The label, query field and result list are found lazily by id in
 * the layout named by getLayoutId. Label height and vertical position are reported from whichever
 * of the label or the query field is visible. An empty query shows a toast.
 */
package pl.norririo.treespot.appMapComponent.features.welcome.globalSearch

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryView
import pl.norririo.library.globalSearchUiLibrary.SearchViewHolder
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appMapComponent.R

class WelcomeScreenGlobalSearch(context: Context, attrs: AttributeSet) :
    GlobalSearchView<SearchResult>(context, attrs) {


    override fun getLayoutId(): Int =
        R.layout.welcome_global_search_view


    /**
     * findViewById runs on first access, so these return the views only if the layout is already
     * inflated into this view by then.
     */
    override val queryLabelView by lazy<WelcomeScreenQueryLabelView> {
        findViewById(R.id.welcome_search_label)
    }
    override val queryView: QueryView by lazy<DefaultQueryView> {
        findViewById(R.id.global_search_query)
    }
    override val resultList by lazy<SearchResultList> {
        findViewById(R.id.global_search_result_list)
    }

    override fun getLabelHeight(): Int =
        if (queryLabelView.isVisible) {
            queryLabelView.height
        } else {
            findViewById<DefaultQueryView>(R.id.global_search_query).height
        }

    /**
     * y is this view's offset in its parent and the child's y is its offset in this view, so their
     * sum places the child in the parent's coordinates; for example 100 plus 16.5 gives 116.5,
     * which toInt truncates to 116.
     */
    override fun getLabelGlobalY(): Int =
        (y + if (queryLabelView.isVisible) {
            queryLabelView.y
        } else {
            findViewById<DefaultQueryView>(R.id.global_search_query).y
        }).toInt()

    /**
     * Configures resultList itself: each row is inflated from row_search_result and wrapped in a
     * SearchViewHolder, and rows are stacked by a linear layout manager.
     */
    override fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>) {
        val viewHolderManager = SimpleViewHolderManager { parent ->
            SearchViewHolder(
                layoutInflater.inflate(R.layout.row_search_result, parent, false)
            )
        }
        val layoutManager = LinearLayoutManager(context)
        // The divider takes the layout manager's orientation, which is vertical by default, so
        // lines fall between stacked rows.
        val dividerItemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        resultList.initialize(viewHolderManager, layoutManager)
        resultList.addItemDecoration(dividerItemDecoration)
    }

    override fun showEmptyQueryMessage() {
        context.toast(context.getString(R.string.global_search_bad_query))
    }

    init {
        onViewInitialized()
        // Android then skips saving and restoring this view's instance state, so a recreated
        // screen starts without the previous search state.
        isSaveEnabled = false
    }
}
