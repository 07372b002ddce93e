/*
 * Draws one round pin per route point and replaces the whole set on every call. Inside the map's
 * callback, the previous markers are removed, new ones are added, and the marker list is read and
 * written there. Each pin is a freshly drawn circle bitmap tagged with its point.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSketchPoint
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions

/** Start, stop and end pins of the panel's points: green, orange and red dots. */
class DefaultFindRouteMarkers(private val context: Context, private val mapView: AndroidMapView) {

    private var markers: List<Marker> = emptyList()

    fun showMarkers(points: List<FindRouteSketchPoint>) {
        mapView.postOnMap { engine ->
            markers.forEach(engine::removeMarker)
            markers = points.mapIndexed { index, point ->
                val color = when (index) {
                    0 -> Color.GREEN
                    points.lastIndex -> Color.RED
                    else -> Color.rgb(255, 152, 0)
                }
                engine.addMarker(MarkerOptions(point.position, pin(color), AnchorType.CENTERED, tag = point))
            }
        }
    }

    private fun pin(color: Int): Bitmap {
        // This is 16 dp in pixels, e.g. 32 px at density 2, with the circle filling the square.
        val size = (16 * context.resources.displayMetrics.density).toInt()
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
        }
    }
}
