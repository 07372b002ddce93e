/*
 * An article together with its HTML description, with the article's name passed through.
 */
package pl.norririo.treespot.guideCommon.article

import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class ArticleDetail(val article: Article, val description: HtmlDescription) {
    val name: String get() = article.name
}
