// Stand-in for the Google Maps SDK MapView: Google Maps renders only through Google Play services,
// which this machine (and Robolectric) lacks, so the real map never becomes ready. This view hands
// out an in-memory GoogleMap at once and draws, plainly, what it holds over its Web Mercator
// camera: tile overlay images, polylines in their colour and width, markers as their icons at their
// anchors (a red dot where an icon can't be read); no base map. Lifecycle calls are no-ops.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.Projection.Companion.x
import com.google.android.gms.maps.Projection.Companion.y
import com.google.android.gms.maps.model.content

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val map by lazy { GoogleMap(this) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun getMapAsync(callback: OnMapReadyCallback) = callback.onMapReady(map)
    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onDestroy() = Unit
    fun onLowMemory() = Unit
    fun onSaveInstanceState(outState: Bundle) = Unit

    override fun dispatchDraw(canvas: Canvas) {
        val projection = map.projection
        if (map.tileOverlays.isNotEmpty()) {
            val zoom = map.cameraPosition.zoom.toInt()
            val n = 1 shl zoom
            val nw = projection.fromScreenLocation(Point(0, 0))
            val se = projection.fromScreenLocation(Point(width, height))
            for (tx in (x(nw.longitude) * n).toInt()..(x(se.longitude) * n).toInt()) {
                for (ty in (y(nw.latitude) * n).toInt()..minOf((y(se.latitude) * n).toInt(), n - 1)) {
                    val a = projection.toScreen(tx.toDouble() / n, ty.toDouble() / n)
                    val b = projection.toScreen((tx + 1.0) / n, (ty + 1.0) / n)
                    map.tileOverlays.forEach { overlay -> overlay.tile(tx, ty, zoom)?.let { canvas.drawBitmap(it, null, Rect(a.x, a.y, b.x, b.y), null) } }
                }
            }
        }
        paint.style = Paint.Style.STROKE
        map.polylines.forEach { line ->
            val path = Path()
            line.points.map(projection::toScreenLocation).forEachIndexed { i, p ->
                if (i == 0) path.moveTo(p.x.toFloat(), p.y.toFloat()) else path.lineTo(p.x.toFloat(), p.y.toFloat())
            }
            canvas.drawPath(path, paint.apply { color = line.options.color; strokeWidth = line.options.width })
        }
        paint.style = Paint.Style.FILL
        map.markers.filter { it.isVisible }.forEach { marker ->
            val p = projection.toScreenLocation(marker.position)
            val icon = when (val content = marker.icon?.content()) {
                is Bitmap -> content
                is Int -> ContextCompat.getDrawable(context, content)?.toBitmap()
                else -> null
            }
            if (icon == null) canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), 6 * resources.displayMetrics.density, paint.apply { color = Color.RED })
            else canvas.drawBitmap(icon, p.x - marker.options.anchorU * icon.width, p.y - marker.options.anchorV * icon.height, null)
        }
        super.dispatchDraw(canvas)
    }
}
