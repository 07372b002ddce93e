/*
 * Draws start and end flag markers for a route on a ControlledMapView, keeping one reference per
 * kind. The show methods do their work inside the view's runOnMap callback and remove the previous
 * marker of that kind before adding the new one. The hide methods remove the marker at once and
 * clear the reference, so a later show or reverse sees no marker.
 */
package pl.norririo.treespot.appCommonMap

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt

class MapNavigationOverlay(val mapView: ControlledMapView) {

    private var startMarker: Marker? = null
    private var endMarker: Marker? = null

    fun hideStartMarker() = removeStartMarker()

    /**
     * Swaps the flags, so the old end position becomes the start and the old start becomes the
     * end; nothing happens unless both markers are currently shown.
     */
    fun reverseMarkers() {
        val firstPoint = endMarker?.position?.toLatLngAlt()
        val lastPoint = startMarker?.position?.toLatLngAlt()

        if (firstPoint != null && lastPoint != null) {
            showStartMarker(firstPoint)
            showEndMarker(lastPoint)
        }
    }

    /**
     * Replaces any existing start marker; the title is null when the view has no context.
     */
    fun showStartMarker(position: LatLngAlt) {
        mapView.runOnMap {
            removeStartMarker()
            val bmp = BitmapDescriptorFactory.fromResource(R.drawable.flag_start)
            val markerOptions = MarkerOptions()
            markerOptions
                .icon(bmp)
                .position(position.toGoogleLatLng())
                .title(mapView.context?.getString(R.string.beginning))

            startMarker = it.addMarker(markerOptions)
        }
    }

    /**
     * Clearing the field matters, because reverseMarkers checks for null to decide whether a
     * marker is shown.
     */
    private fun removeStartMarker() {
        startMarker?.remove()
        startMarker = null
    }

    private fun removeEndMarker() {
        endMarker?.remove()
        endMarker = null
    }

    fun showEndMarker(position: LatLngAlt) {
        mapView.runOnMap {
            removeEndMarker()
            val bmp = BitmapDescriptorFactory.fromResource(R.drawable.flag_end)
            val markerOptions = MarkerOptions()

            markerOptions
                .icon(bmp)
                .position(position.toGoogleLatLng())
                .title(mapView.context?.getString(R.string.end))

            endMarker = it.addMarker(markerOptions)
        }
    }

    fun hideEndMarker() = removeEndMarker()

}
