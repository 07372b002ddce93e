/*
 * Adds a timestamp to LatLngAlt; create builds a private value type, so points with equal fields
 * are equal.
 */
package pl.norririo.library.latLngAlt

import kotlin.time.Duration

interface LatLngAltTimestamp : LatLngAlt {
    /** Time since the epoch; infinite when unknown. */
    val timestamp: Duration

    companion object {
        fun create(latitude: Double, longitude: Double, altitude: Double, timestamp: Duration): LatLngAltTimestamp =
            Point(latitude, longitude, altitude, timestamp)
    }

    private data class Point(
        override val latitude: Double,
        override val longitude: Double,
        override val altitude: Double,
        override val timestamp: Duration
    ) : LatLngAltTimestamp
}
