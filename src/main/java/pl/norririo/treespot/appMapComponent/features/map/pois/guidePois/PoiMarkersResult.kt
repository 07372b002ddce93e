/*
 * Results that each turn the previous PoiMarkersState into a new one through copy, so each changes
 * only the fields it names. Loaded places or events replace their whole list rather than
 * appending. Selection stores a marker and POI pair, and hiding or clearing resets it.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.guidePois

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.place.Place

sealed class PoiMarkersResult : ViewResult<PoiMarkersState> {


    class PlacesLoaded(val places: List<Place>) : PoiMarkersResult() {

        override fun toViewState(lastState: PoiMarkersState): PoiMarkersState {
            return lastState.copy(placePois = places)
        }
    }

    class EventsLoaded(val events: List<Event>) : PoiMarkersResult() {

        override fun toViewState(lastState: PoiMarkersState): PoiMarkersState {
            return lastState.copy(eventPois = events)
        }
    }



    /**
     * Stores the marker first and the POI second, matching the pair order of selectedMarker in the
     * state.
     */
    class GuideItemSelected(private val item: MapRoutePoi, private val marker: Marker) : PoiMarkersResult() {

        override fun toViewState(lastState: PoiMarkersState): PoiMarkersState {
            return lastState.copy(
                selectedMarker = marker to item
            )
        }
    }

    object GuideCloudHidden : PoiMarkersResult() {

        override fun toViewState(lastState: PoiMarkersState): PoiMarkersState {
            return lastState.copy(selectedMarker = null)
        }
    }

    /**
     * Resets every field to the state's defaults, unlike GuideCloudHidden, which keeps both POI
     * lists.
     */
    object Clear : PoiMarkersResult() {

        override fun toViewState(lastState: PoiMarkersState): PoiMarkersState {
            return lastState.copy(
                eventPois = emptyList(),
                placePois = emptyList(),
                selectedMarker = null
            )
        }
    }
}
