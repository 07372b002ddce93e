/*
 * Flags for which part of the article screen to show, plus the article once loaded.
 */
package pl.norririo.treespot.appGuide.article.detail.viewData

import pl.norririo.treespot.guideCommon.article.ArticleDetail

data class ArticleDetailViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val articleDetail: ArticleDetail? = null,
)
