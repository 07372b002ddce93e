/*
 * Results that reduce into SearchPoiMarkersState. A loaded POI replaces any previously searched
 * one, while Clear sets it to null, which makes the widget's next render hide the cloud and remove
 * the marker.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.searchPois

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

sealed class SearchPoiMarkersResult : ViewResult<SearchPoiMarkersState> {
    class SearchPoiLoaded(private val poi: MapRoutePoi) : SearchPoiMarkersResult() {
        override fun toViewState(lastState: SearchPoiMarkersState): SearchPoiMarkersState =
            lastState.copy(searchedPoi = poi)
    }

    object Clear : SearchPoiMarkersResult() {
        override fun toViewState(lastState: SearchPoiMarkersState): SearchPoiMarkersState =
            lastState.copy(searchedPoi = null)
    }
}
