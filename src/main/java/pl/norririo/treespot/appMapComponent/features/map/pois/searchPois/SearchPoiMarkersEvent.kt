/*
 * Events the search-POI marker widget handles once: a loaded POI moves the camera and opens its
 * cloud, or the cloud is hidden.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.searchPois

import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

sealed class SearchPoiMarkersEvent {
    object HidingCloudRequested : SearchPoiMarkersEvent()
    object CloudShowed : SearchPoiMarkersEvent()
    class SearchPoiLoaded(val mapRoutePoi: MapRoutePoi) : SearchPoiMarkersEvent()
}
