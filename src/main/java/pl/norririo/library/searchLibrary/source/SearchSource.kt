/*
 * A provider of results. SearchRepository passes it the limit and then trims its output to that
 * limit again.
 */
package pl.norririo.library.searchLibrary.source

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult

interface SearchSource {
    suspend fun query(clause: String, limit: Limit): List<SearchResult>
}
