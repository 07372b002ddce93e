package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLngAlt

/** A point of a route or trail segment. */
class MapPoint(point: LatLngAlt) : LatLngAlt by point {
    constructor(latitude: Double, longitude: Double, altitude: Double) : this(LatLngAlt.create(latitude, longitude, altitude))

    companion object {
        fun from(point: LatLngAlt) = MapPoint(point)
    }
}
