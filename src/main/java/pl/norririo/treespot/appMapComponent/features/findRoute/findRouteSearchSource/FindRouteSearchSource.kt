/*
 * Search source that offers the fixed route-point choices "my location" and "select from map".
 */
package pl.norririo.treespot.appMapComponent.features.findRoute.findRouteSearchSource

import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource

internal class FindRouteSearchSource : SearchSource {
    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {

        // Any typed text yields no results, and an empty clause always yields the same two
        // entries; the limit is not applied.
        if (clause.isNotEmpty()) {
            return emptyList()
        }
        return listOf(
            SearchNavigationResult.Location.MyLocation,
            SearchNavigationResult.SelectFromMap
        )
    }
}
