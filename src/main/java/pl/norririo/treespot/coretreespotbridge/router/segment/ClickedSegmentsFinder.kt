/*
 * Finds the trail segments a map tap hits. It projects points onto a flat plane in metres around
 * the tap and measures each segment's distance to the tap, piece by piece. It keeps segments
 * within a tolerance that depends on zoom, and remembers the closest point seen.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import kotlin.math.cos
import kotlin.math.pow
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

object ClickedSegmentsFinder {
    private const val TOUCH_PIXELS = 24.0
    private const val METERS_PER_DEGREE = 111_320.0

    /**
     * The segments passing within a finger's width (at this zoom) of the click, and the point of
     * the nearest of them closest to the click (the click itself when none is near).
     */
    fun findClickedMapSegment(click: LatLng, segments: List<MapSegment>, zoom: Float): Pair<List<MapSegment>, LatLng> {
        val scale = cos(Math.toRadians(click.latitude))
        // Web Mercator metres per pixel at this zoom and latitude, times the touch width. At zoom
        // 15 on the equator this is about 4.78 m per pixel, so about 115 m.
        val tolerance = 156_543.03 * scale / 2.0.pow(zoom.toDouble()) * TOUCH_PIXELS
        fun x(p: LatLng) = (p.longitude - click.longitude) * METERS_PER_DEGREE * scale
        fun y(p: LatLng) = (p.latitude - click.latitude) * METERS_PER_DEGREE
        var best: Triple<Double, Double, Double>? = null
        val found = segments.filter { segment ->
            var nearest = Double.MAX_VALUE
            segment.points.zipWithNext().forEach { (a, b) ->
                val ax = x(a); val ay = y(a); val dx = x(b) - ax; val dy = y(b) - ay
                val length = dx * dx + dy * dy
                // Projects the tap, which is the origin, onto the piece, clamped to its ends. A
                // piece of zero length uses its first point.
                val t = if (length == 0.0) 0.0 else (-(ax * dx + ay * dy) / length).coerceIn(0.0, 1.0)
                val px = ax + t * dx; val py = ay + t * dy
                val distance = Math.hypot(px, py)
                if (distance < nearest) nearest = distance
                if (distance <= tolerance && (best == null || distance < best!!.first)) best = Triple(distance, px, py)
            }
            nearest <= tolerance
        }
        // Converts the closest point back to degrees, undoing the projection above.
        val exact = best?.let { (_, px, py) ->
            LatLngAlt.create(click.latitude + py / METERS_PER_DEGREE, click.longitude + px / (METERS_PER_DEGREE * scale))
        } ?: click
        return found to exact
    }
}
