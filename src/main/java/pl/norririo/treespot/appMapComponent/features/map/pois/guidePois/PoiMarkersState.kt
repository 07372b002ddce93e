/*
 * Immutable state of loaded events, loaded places and the selected marker, plus one combined POI
 * list built from both.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.guidePois

import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.appMapComponent.features.map.pois.PoiFactory
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.place.Place

data class PoiMarkersState(
    val eventPois: List<Event> = emptyList(),
    val placePois: List<Place> = emptyList(),
    val selectedMarker: Pair<Marker, MapRoutePoi>? = null
) {

    /**
     * Computed on first read and then cached per instance, with events placed before places.
     * Because copy creates a new instance, each copied state builds its own list.
     */
    val itemsToCluster: List<MapRoutePoi> by lazy {
        eventPois.map { event -> PoiFactory.from(event, "pois") } +
                placePois.map { place -> PoiFactory.from(place, "pois") }
    }
}
