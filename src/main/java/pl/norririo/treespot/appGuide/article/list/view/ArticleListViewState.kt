/*
 * The article rows to show, already filtered by name.
 */
package pl.norririo.treespot.appGuide.article.list.view

import pl.norririo.treespot.guideCommon.article.Article

data class ArticleListViewState(val article: List<Article> = emptyList())
