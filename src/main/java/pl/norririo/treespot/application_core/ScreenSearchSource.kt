/*
 * A search source whose candidates are a fixed list of app screens. A query builds a
 * NameQueryFilter from the clause text and applies it, together with the given Limit, to those
 * screens.
 */
package pl.norririo.treespot.application_core

import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.treespot.application_core.screenSearch.SearchResultScreen

class ScreenSearchSource(val screens: List<SearchResultScreen>): SearchSource {

    class Factory: SourceFactory {
        /**
         * Each call builds a new source over six newly created screen entries, listed in a fixed
         * order.
         */
        override fun create(): SearchSource {
            return ScreenSearchSource(
                listOf(
                    SearchResultScreen.Settings(),
                    SearchResultScreen.Articles(),
                    SearchResultScreen.Quests(),
                    SearchResultScreen.Places(),
                    SearchResultScreen.Trips(),
                    SearchResultScreen.Favourite()
                )
            )
        }
    }

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // The filter receives a mutable copy, so it never gets the screens list itself.
        return NameQueryFilter(clause).filterLimit(screens.toMutableList(), limit)
    }

}
