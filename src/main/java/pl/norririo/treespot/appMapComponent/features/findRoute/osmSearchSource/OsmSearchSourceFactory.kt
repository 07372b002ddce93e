package pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource

import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.treespot.mapServices.locationFinder.OsmRepository

/**
 * Each create returns a new OsmSearchSource, all sharing the repository given to the factory.
 */
class OsmSearchSourceFactory(private val osmRepository: OsmRepository) : SourceFactory {
    override fun create(): SearchSource = OsmSearchSource(osmRepository)
}
