/*
 * Draws route segments as Google map polylines coloured and sized by the given stylist; each draw
 * runs on the map and first removes the polylines the last draw added.
 */
package pl.norririo.treespot.appMap.drafstman

import android.content.res.Resources
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** Draws route segments as lines on the map, replacing the ones it drew before. */
class SegmentDraftsman(private val mapView: ControlledMapView) {
    private var lines = emptyList<Polyline>()

    fun draw(segments: List<MapSegment>, stylist: RouterStylist) = mapView.runOnMap { map ->
        val density = Resources.getSystem().displayMetrics.density
        lines.forEach(Polyline::remove)
        lines = segments.map { segment ->
            map.addPolyline(
                PolylineOptions().addAll(segment.points.map { it.toGoogleLatLng() })
                    .color(stylist.colorOf(segment)).width(stylist.widthOf(segment) * density)
            )
        }
    }
}
