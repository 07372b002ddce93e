/*
 * Loads one article into a LiveData state. It shows loading first, then success with the article,
 * or an error when the repository throws NoSuchElementException.
 */
package pl.norririo.treespot.appGuide.article.detail.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.article.detail.viewData.ArticleDetailViewState
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.item.ItemId

class ArticleDetailViewModel : BaseCoroutineViewModel(), KoinComponent {

    private val articleRepository: ArticleRepository = get()

    private val mutableStateData = MutableLiveData<ArticleDetailViewState>()
    val stateData: LiveData<ArticleDetailViewState> = mutableStateData

    fun loadArticle(itemId: ItemId) {
        // Once an article is shown, later calls keep it and start no load; a load still running or
        // an error state does not block a new one.
        if (mutableStateData.value?.articleDetail != null) return
        mutableStateData.value = ArticleDetailViewState(showLoading = true)
        launch {
            mutableStateData.value = try {
                ArticleDetailViewState(showSuccess = true, articleDetail = articleRepository.getArticle(itemId))
            } catch (exception: NoSuchElementException) {
                ArticleDetailViewState(showError = true)
            }
        }
    }
}
