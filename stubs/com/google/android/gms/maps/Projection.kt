// Stand-in for the Google Maps SDK Projection (see MapView.kt): Web Mercator over the stand-in
// camera and view size, the camera target at the centre of the padded area, bearing ignored.
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

class Projection internal constructor(private val map: GoogleMap, private val camera: CameraPosition = map.cameraPosition) {
    private val scale = 256 * 2.0.pow(camera.zoom.toDouble())
    private val cx = map.padding[0] + (map.width - map.padding[0] - map.padding[2]) / 2.0
    private val cy = map.padding[1] + (map.height - map.padding[1] - map.padding[3]) / 2.0

    fun toScreenLocation(p: LatLng) = toScreen(x(p.longitude), y(p.latitude))

    /** The screen point of Mercator [mx], [my] (see [x] and [y]). */
    internal fun toScreen(mx: Double, my: Double) = Point(
        (cx + (mx - x(camera.target.longitude)) * scale).roundToInt(),
        (cy + (my - y(camera.target.latitude)) * scale).roundToInt()
    )

    fun fromScreenLocation(p: Point) = LatLng(
        lat(y(camera.target.latitude) + (p.y - cy) / scale),
        (x(camera.target.longitude) + (p.x - cx) / scale) * 360 - 180
    )

    val visibleRegion: VisibleRegion
        get() {
            val nearLeft = fromScreenLocation(Point(0, map.height))
            val nearRight = fromScreenLocation(Point(map.width, map.height))
            val farLeft = fromScreenLocation(Point(0, 0))
            val farRight = fromScreenLocation(Point(map.width, 0))
            return VisibleRegion(nearLeft, nearRight, farLeft, farRight, LatLngBounds(nearLeft, farRight))
        }

    internal companion object {
        /** Mercator x and y in 0..1 of the world width. */
        fun x(lon: Double) = (lon + 180) / 360
        fun y(lat: Double): Double {
            val s = sin(Math.toRadians(lat.coerceIn(-85.0, 85.0)))
            return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
        }
        fun lat(y: Double) = Math.toDegrees(2 * atan(exp((0.5 - y) * 2 * PI)) - PI / 2)
    }
}
