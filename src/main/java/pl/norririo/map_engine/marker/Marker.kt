/*
 * A marker on the map, read back as its position, tag and icon height.
 */
package pl.norririo.map_engine.marker

import pl.norririo.library.latLngAlt.LatLng

interface Marker {
    val position: LatLng
    val tag: Any?
    val iconHeight: Int
}
