/*
 * Wraps one SearchResult as a row of the result list.
 */
package pl.norririo.library.globalSearchLibrary.searchListView

import pl.norririo.library.searchLibrary.result.SearchResult

data class SearchResultRow(val result: SearchResult)
