/*
 * Turns two kinds of search results into MapRoutePoi values tagged with the same "searchPois"
 * group. App places are looked up in the repository by id and built through PoiFactory. OSM
 * results are built directly, with a new random id and a marker photo.
 */
package pl.norririo.treespot.appMapComponent.features.welcome

import pl.norririo.library.kotlinUtils.id.id
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appCommonMap.R
import pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource.OsmSearchResult
import pl.norririo.treespot.appMapComponent.features.map.pois.PoiFactory
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import kotlin.random.Random

internal class SearchResultMapPoiConverter(
    private val appPlaceRepository: PlaceRepository
) {

    private val group = "searchPois"

    suspend fun convert(searchResult: SearchResultPlace): MapRoutePoi? {
        // Returns null when the repository has no place for this id.
        return appPlaceRepository.getPlace(searchResult.id)
            ?.let { PoiFactory.from(it, group) }
    }

    suspend fun convert(osmPoi: OsmSearchResult): MapRoutePoi {
        // Each call makes a new random id, so converting the same OSM result twice gives two POIs
        // with different identifiers.
        return MapRoutePoi(
            identifier = MapRoutePoi.Id.UUID(id(Random)),
            osmPoi.locationResult.name,
            osmPoi.icon,
            Photo.Resource(R.drawable.marker),
            osmPoi.icon,
            osmPoi.position,
            group = group
        )
    }
}
