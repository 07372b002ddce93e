/*
 * Reads articles from the local database. Each public call builds an item query limited to the
 * article type and lets the modifier SQL creator add filters. Every row becomes an ArticleDetail;
 * the list call keeps only the Article.
 */
package pl.norririo.treespot.guideCommon.article.repository

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.int
import pl.norririo.framework.treespot_database.string
import pl.norririo.framework.treespot_database.stringOrNull
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/** Articles, also the pages the app opens by slug (such as "app-info"). */
class ArticleRepository {

    suspend fun getArticles(modifiers: List<ItemModifier>, limit: Int? = null): List<Article> =
        query(ItemSqlBuilder().ofType(TYPE).limit(limit), modifiers).map { it.article }

    /**
     * single() throws unless exactly one row matches the id.
     */
    suspend fun getArticle(itemId: ItemId): ArticleDetail =
        query(ItemSqlBuilder().ofType(TYPE), listOf(ItemModifier.Id(itemId))).single()

    /**
     * Null when no article has the slug. With several matches, the first row returned wins.
     */
    suspend fun getArticleBySlug(slug: String): ArticleDetail? =
        query(ItemSqlBuilder().ofType(TYPE).where("item.slug = ?", slug), emptyList()).firstOrNull()

    private suspend fun query(builder: ItemSqlBuilder, modifiers: List<ItemModifier>) =
        TreespotDatabaseManager.query(SqlItemModifierCreator.createSql(builder, modifiers)) {
            // Rows must have id, name, slug and description columns; photo may be null.
            ArticleDetail(
                Article(ItemId(it.int("id")), it.string("name"), it.string("slug"), it.stringOrNull("photo")),
                HtmlDescription(it.string("description"))
            )
        }

    private companion object {
        const val TYPE = "ARTICLE"
    }
}
