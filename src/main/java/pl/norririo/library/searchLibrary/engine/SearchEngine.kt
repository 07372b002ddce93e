/*
 * Runs a text query and returns the matching results.
 */
package pl.norririo.library.searchLibrary.engine

import pl.norririo.library.searchLibrary.result.SearchResult

interface SearchEngine {
    suspend fun query(clause: String): List<SearchResult>
}
