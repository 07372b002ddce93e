/*
 * Holds the loaded articles and the current query, and publishes the filtered list whenever either
 * changes. loadAll and onQuery both end in render, so the latest query is applied to the latest
 * load.
 */
package pl.norririo.treespot.appGuide.article.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.util.filterByName
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository

/** All articles, narrowed by the name query. */
class ArticleListViewModel : BaseCoroutineViewModel(), KoinComponent {

    private val articleRepository: ArticleRepository = get()

    private val mutableStateData = MutableLiveData<ArticleListViewState>()
    val stateData: LiveData<ArticleListViewState> = mutableStateData

    /**
     * The full list from the last load; the query is applied on each render, so changing it needs
     * no reload.
     */
    private var articles: List<Article> = emptyList()
    private var query = ""

    fun loadAll() {
        launch {
            articles = articleRepository.getArticles(emptyList())
            render()
        }
    }

    fun onQuery(query: String) {
        this.query = query
        // A query set before loadAll finishes renders an empty list; the load then renders again
        // with the stored query.
        render()
    }

    private fun render() {
        mutableStateData.value = ArticleListViewState(articles.filterByName(query))
    }
}
