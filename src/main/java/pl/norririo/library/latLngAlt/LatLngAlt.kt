/*
 * Adds altitude to LatLng, along with haversine distance, projection onto a polyline,
 * interpolation between points and path length. Instances come from create, which builds a private
 * value type.
 */
package pl.norririo.library.latLngAlt

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

interface LatLngAlt : LatLng {
    val altitude: Double

    /** Great-circle (haversine) distance; altitude is ignored. */
    fun distanceToPoint(other: LatLngAlt): Distance {
        val dLat = Math.toRadians(other.latitude - latitude)
        val dLon = Math.toRadians(other.longitude - longitude)
        // For example, two points 1° of latitude apart give dLat ≈ 0.01745 rad, so the result is
        // about 6,371,000 × 0.01745 ≈ 111,195 m.
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(other.latitude)) * sin(dLon / 2).pow(2)
        return (2 * EARTH_RADIUS_METERS * asin(sqrt(a))).meters
    }

    /** Projection onto the nearest segment of [points] (flat near this point); null if empty. */
    fun closestPointTo(points: List<LatLngAlt>): ClosestPoint? {
        if (points.isEmpty()) return null
        if (points.size == 1) return ClosestPoint(points[0], 0, 0, 0f, distanceToPoint(points[0]))
        // Longitude differences are scaled by the cosine of this point's latitude so both axes
        // have roughly equal lengths; at 60° kx is 0.5.
        val kx = cos(Math.toRadians(latitude))
        var best: ClosestPoint? = null
        for (i in 0 until points.lastIndex) {
            val a = points[i]
            val b = points[i + 1]
            val dx = (b.longitude - a.longitude) * kx
            val dy = b.latitude - a.latitude
            val len = dx * dx + dy * dy
            // t is the position along the segment, clamped to its ends, and a zero-length segment
            // gets 0 instead of a division by zero. For example, a = (0, 0), b = (0, 2) and this =
            // (1, 1) give t = 0.5.
            val t = if (len == 0.0) 0.0
            else (((longitude - a.longitude) * kx * dx + (latitude - a.latitude) * dy) / len).coerceIn(0.0, 1.0)
            val point = pointBetween(a, b, t.toFloat())
            val distance = distanceToPoint(point)
            // Strict < keeps the earlier segment when two are equally close.
            if (best == null || distance < best.distanceToRoute) best = ClosestPoint(point, i, i + 1, t.toFloat(), distance)
        }
        return best
    }

    companion object {
        const val UNKNOWN_ALTITUDE = -Double.MAX_VALUE
        private const val EARTH_RADIUS_METERS = 6_371_000.0

        fun create(latitude: Double, longitude: Double, altitude: Double = UNKNOWN_ALTITUDE): LatLngAlt =
            Point(latitude, longitude, altitude)

        /**
         * If either end has unknown altitude, the result does too, instead of mixing in the
         * -Double.MAX_VALUE marker.
         */
        fun pointBetween(a: LatLngAlt, b: LatLngAlt, fraction: Float): LatLngAlt = create(
            a.latitude + (b.latitude - a.latitude) * fraction,
            a.longitude + (b.longitude - a.longitude) * fraction,
            if (a.altitude == UNKNOWN_ALTITUDE || b.altitude == UNKNOWN_ALTITUDE) UNKNOWN_ALTITUDE
            else a.altitude + (b.altitude - a.altitude) * fraction
        )

        /**
         * The result is zero for an empty or one-point list.
         */
        fun calculateLength(points: List<LatLngAlt>): Distance =
            points.zipWithNext { a, b -> a.distanceToPoint(b) }.fold(0.meters, Distance::plus)
    }

    private data class Point(
        override val latitude: Double,
        override val longitude: Double,
        override val altitude: Double
    ) : LatLngAlt
}
