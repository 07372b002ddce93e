/*
 * A null searchedPoi means the widget hides the cloud and removes the search marker.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.searchPois

import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

data class SearchPoiMarkersState(
    val searchedPoi: MapRoutePoi? = null
)
