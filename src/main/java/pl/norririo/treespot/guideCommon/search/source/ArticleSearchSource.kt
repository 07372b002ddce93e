/*
 * Name search over articles for the search library. The nested Factory builds a new source around
 * the same repository and fallback photo each time it is asked. query loads the articles, turns
 * each into a result carrying its id, name and small photo, and passes the list to
 * NameQueryFilter, which does the name matching and the limit.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle

/** Articles whose names contain the clause (ignoring case and diacritics); those without a photo show `fallbackPhoto`. */
class ArticleSearchSource(private val repository: ArticleRepository, private val fallbackPhoto: Photo) : SearchSource {

    class Factory(private val repository: ArticleRepository, private val fallbackPhoto: Photo) : SourceFactory {
        override fun create(): SearchSource = ArticleSearchSource(repository, fallbackPhoto)
    }

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // A blank clause, such as "" or "   ", returns at once without touching the repository.
        if (clause.isBlank()) return emptyList()
        // No modifiers are passed to the repository; all narrowing is left to the name filter
        // below.
        val articles = repository.getArticles(emptyList())
            .map { SearchResultArticle(it.id, it.name, it.getPhoto(ImageSize.SMALL, fallbackPhoto)) }
        // The filter receives a mutable copy of the mapped list together with the caller's limit.
        return NameQueryFilter(clause).filterLimit(articles.toMutableList(), limit)
    }
}
