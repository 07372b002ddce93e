/*
 * Shows a start flag marker and an end flag marker on a ControlledMapView, one of each. Showing a
 * marker again replaces the old one. New markers are added inside runOnMap, while hiding and
 * reversing act on the stored marker fields directly. Those two fields are the overlay's only
 * record of what it has placed on the map.
 */
package pl.norririo.treespot.application_core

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

    fun hideStartMarker() {
        removeStartMarker()
    }

    /**
     * Swaps the flags by reading both current positions first and then showing them in the
     * opposite roles. Nothing happens unless both markers exist. The positions are captured up
     * front because each show call removes its own old marker.
     */
    fun reverseMarkers(){
        val endPosition = endMarker?.position?.toLatLngAlt()
        val startPosition = startMarker?.position?.toLatLngAlt()
        if (endPosition != null && startPosition != null){
            showStartMarker(endPosition)
            showEndMarker(startPosition)
        }
    }

    fun showStartMarker(position: LatLngAlt) {
        // The old marker is removed inside the map callback, right before the new one is added, so
        // the replacement happens in one step.
        mapView.runOnMap {
            removeStartMarker()
            val bid = BitmapDescriptorFactory.fromResource(R.drawable.flag_start)
            startMarker = it.addMarker(MarkerOptions().apply {
                icon(bid)
                position(position.toGoogleLatLng())
            })
        }
    }

    private fun removeStartMarker() {
        startMarker?.remove()
        // Clearing the field keeps a later hide or reverse from acting on a marker that is already
        // off the map.
        startMarker = null
    }

    private fun removeEndMarker() {
        endMarker?.remove()
        endMarker = null
    }

    fun showEndMarker(position: LatLngAlt) {
        mapView.runOnMap {
            removeEndMarker()
            val bid = BitmapDescriptorFactory.fromResource(R.drawable.flag_end)
            endMarker = it.addMarker(
                MarkerOptions().apply {
                    icon(bid)
                    position(position.toGoogleLatLng())
                }
            )
        }
    }

    fun hideEndMarker() {
        removeEndMarker()
    }
}
