/*
 * A rectangle given by its south-west and north-east corners.
 */
package pl.norririo.library.latLngAlt.bounds

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

data class MapBounds(val southWestLatLngAlt: LatLngAlt, val northEastLatLngAlt: LatLngAlt) {

    /**
     * Both edges are inclusive, and longitude is a plain range from the west to the east edge.
     */
    fun isInBounds(point: LatLng): Boolean =
        point.latitude in southWestLatLngAlt.latitude..northEastLatLngAlt.latitude &&
            point.longitude in southWestLatLngAlt.longitude..northEastLatLngAlt.longitude

    companion object {
        /**
         * Takes the extreme coordinates with unknown altitude, e.g. (1, 5) and (3, 2) give SW (1,
         * 2) and NE (3, 5).
         */
        fun fromOrNull(points: List<LatLng>): MapBounds? {
            if (points.isEmpty()) return null
            return MapBounds(
                LatLngAlt.create(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLngAlt.create(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }
}
