/*
 * Events the POI marker feature can receive: a list of loaded positionable items, or a route POI
 * paired with its map marker when it is clicked or selected.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.guidePois

import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

sealed class PoiMarkersEvent {

    class PoisLoaded(val pois: List<BasePositionableItem>) : PoiMarkersEvent()

    class GuideItemClicked(val item: MapRoutePoi, val marker: Marker) : PoiMarkersEvent()

    class GuideItemSelected(val item: MapRoutePoi, val marker: Marker) : PoiMarkersEvent()
}
