/*
 * Lists guide articles in a recycler view, with search and a drawer button in the bottom app bar.
 * The view model is observed and loaded when view state is restored, and each state replaces the
 * list and toggles an empty placeholder. Search text goes to the view model, and tapping a row
 * navigates to the detail feature with the article id.
 */
package pl.norririo.treespot.appGuide.article.list.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_article_list.view.*
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.list.recyclerView.ArticleViewHolderManager
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.item.putItemId

class ArticleListFragment : Fragment(R.layout.fragment_article_list) {

    /**
     * Shared through the feature_articles navigation graph, so it keeps its state while that graph
     * stays on the back stack.
     */
    private val viewModel: ArticleListViewModel by navGraphViewModels(R.id.feature_articles)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.article_list_recycler_view
            .initialize(
                viewHolderManager = ArticleViewHolderManager(),
                layoutManager = LinearLayoutManager(requireContext())
            )
        // The article id travels in the bundle that the detail fragment reads back with getItemId.
        view!!.article_list_recycler_view.onRowClickedListener { item: Article ->
            val bundle : Bundle= Bundle().putItemId(item.id)
            findNavController().navigate(R.id.action_navArticleListFragment_to_navArticleDetailFeature, bundle)
            }

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // onViewStateRestored runs after onViewCreated each time the view is rebuilt. Observing
        // here with viewLifecycleOwner and reloading gives each new view its own subscription and
        // fresh data.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)
        }
        viewModel.loadAll()
        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        SearchViewFacade(
            searchView = view!!.bottom_app_bar
                .menu
                .findItem(R.id.app_bar_search)
                .actionView as SearchView
        ) { query: String ->
            viewModel.onQuery(query)
        }.prepareSearchView(Color.GRAY, Color.GRAY, Color.GRAY)

        // The drawer opens only when the hosting context implements DrawerMenuView; otherwise the
        // click does nothing.
        view!!.bottom_app_bar?.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }

    }

    private fun renderViewState(
        viewState: ArticleListViewState
    ) {
        val items: MutableList<Article> = viewState.article.toMutableList()
        view!!.article_list_recycler_view.submitList(items)
        // For example, an empty article list submits zero rows and shows the empty placeholder,
        // while any row hides it again.
        if (items.isEmpty()) view!!.articles_empty_list.showView() else view!!.articles_empty_list.hideView()
    }
}
