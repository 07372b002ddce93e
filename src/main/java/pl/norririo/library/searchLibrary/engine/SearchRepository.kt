package pl.norririo.library.searchLibrary.engine

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource

/**
 * Queries every source at once, each with its limit, and joins the results in source order.
 */
internal class SearchRepository(private val sources: List<Pair<SearchSource, Limit>>) : SearchEngine {
    override suspend fun query(clause: String): List<SearchResult> = coroutineScope {
        sources.map { (source, limit) -> async { limit.apply(source.query(clause, limit)) } }
            .awaitAll()
            .flatten()
    }
}
