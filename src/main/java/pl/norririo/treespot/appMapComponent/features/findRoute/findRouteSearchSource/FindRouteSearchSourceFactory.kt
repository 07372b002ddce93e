/*
 * Gives the search library a new FindRouteSearchSource on each create call.
 */
package pl.norririo.treespot.appMapComponent.features.findRoute.findRouteSearchSource

import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory

class FindRouteSearchSourceFactory : SourceFactory {
    override fun create(): SearchSource {
        return FindRouteSearchSource()
    }
}
