/*
 * Shows one guide article. On view creation it reads the item id from the fragment arguments and
 * asks the view model to load that article. It then redraws from each published state, toggling
 * the progress indicator and filling in the name and description on success.
 */
package pl.norririo.treespot.appGuide.article.detail.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import kotlinx.android.synthetic.main.fragment_article_detail.view.*
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.detail.viewData.ArticleDetailViewState
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId

class ArticleDetailFragment : Fragment(R.layout.fragment_article_detail) {

    /**
     * Scoped to the feature_article_detail navigation graph, so the same instance lives while that
     * graph is on the back stack.
     */
    private val viewModel: ArticleDetailViewModel by navGraphViewModels(R.id.feature_article_detail)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was opened without arguments, or with none holding an item id.
        val itemId: ItemId = arguments?.getItemId()!!
        setupViewModel(itemId)
        requireActivity().prepareStatusBar(context!!, R.color.flamingo)
    }

    private fun setupViewModel(itemId: ItemId) {
        viewModel.loadArticle(itemId)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)
        }
    }

    private fun renderViewState(viewState: ArticleDetailViewState) {
        // Branch order matters: a state flagged both error and loading renders as an error, and a
        // success flag with no article detail falls through to the other checks. When no flag
        // holds, the screen is left as it was.
        when{
            viewState.showSuccess && viewState.articleDetail != null -> renderSuccess(viewState.articleDetail)
            viewState.showError -> renderError()
            viewState.showLoading -> renderLoading()
        }
    }

    private fun renderLoading() {
        view!!.article_detail_progress.showView()
    }

    private fun renderError() {
        view!!.article_detail_progress.hideView()
    }

    private fun renderSuccess(articleDetail: ArticleDetail) {

        view!!.article_detail_progress.hideView()
        view!!.item_detail_name.text = articleDetail.name
        articleDetail.description.loadToTextView(view!!.article_description)
    }
}
