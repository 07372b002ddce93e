/*
 * Draws route polylines on an Android map view: one main route plus a replaceable set of
 * alternatives. All engine work runs inside postOnMap callbacks, and the drawer keeps the handles
 * of the polylines it added so later calls can remove them before redrawing.
 */
package pl.norririo.treespot.appMapComponent.features.map.designatedRoute

import android.graphics.Bitmap
import android.graphics.Color
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.color.IntegerColor
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions

class DesignatedRouteDrawer(
    private val mapView: AndroidMapView
) {
    /**
     * Handles of the alternative polylines currently on the map, emptied and refilled on each
     * redraw.
     */
    private var alternativePolylines: MutableList<Polyline> = mutableListOf()
    private var lastPolyline: Polyline? = null
    private var lastAlternativePolylinesSize = 0
    private var lastTrace: List<LatLng>? = null

    fun draw(trace: List<LatLng>) {
        if (trace == lastTrace) return
        mapView.postOnMap { engine: MapEngine<Bitmap> ->
            lastPolyline?.let { engine.removePolyline(it) }
            val options = PolylineOptions().apply {
                addPoints(trace)
                // Wider and darker than the gray, 8-wide alternatives, so the chosen route stands
                // out.
                width = 12f
                color = IntegerColor(Color.BLACK).applyAlpha(180).colorValue
            }
            lastPolyline = engine.addPolyline(options)
        }
    }

    fun clearMainTrace() {
        // Only the main route is removed; alternative polylines stay until drawAlternativeRoutes
        // replaces them.
        mapView.postOnMap { engine: MapEngine<Bitmap> ->
            lastPolyline?.let {
                engine.removePolyline(it)
                lastPolyline = null
            }
        }
    }

    fun drawAlternativeRoutes(traces: List<List<LatLng>>) {
        if (lastAlternativePolylinesSize != 0 && traces.sumOf { it.size } == lastAlternativePolylinesSize) return
        mapView.postOnMap { engine: MapEngine<Bitmap> ->
            alternativePolylines.forEach { engine.removePolyline(it) }
            alternativePolylines.clear()
            traces.forEach { trace ->
                val options = PolylineOptions().apply {
                    addPoints(trace)
                    width = 8f
                    color = IntegerColor(Color.GRAY).applyAlpha(120).colorValue
                }
                alternativePolylines.add(engine.addPolyline(options))
            }
        }
    }
}
