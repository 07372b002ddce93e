package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLng

/** A piece of the trail network drawn on the map from `zoom` on. */
interface MapSegment {
    val id: Int
    val zoom: Int
    val northEast: LatLng?
    val southWest: LatLng?
    val firstPoint: MapPoint
    val lastPoint: MapPoint
    val points: List<MapPoint>
    fun intersectsCoordinateRegion(): Boolean
}
