/*
 * Presents an address lookup result as a search result, with name and position read from it and
 * the marker drawable as its icon.
 */
package pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.appCommonMap.R
import pl.norririo.treespot.mapServices.locationFinder.OsmRepository

/** An address found by the address search. */
data class OsmSearchResult(val locationResult: OsmRepository.LocationResult) : SearchResult {
    override val name: String get() = locationResult.name
    /**
     * The icon is the same for every result.
     */
    override val icon: Photo = Photo.Resource(R.drawable.marker)
    override val position: LatLng get() = locationResult.position
}
