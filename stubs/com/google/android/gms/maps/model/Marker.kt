// Stand-in for the Google Maps SDK Marker (see ../MapView.kt): the real one wraps a Play services
// delegate. This one keeps what its MarkerOptions said; remove() takes it off the stand-in map.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, val options: MarkerOptions) {
    var position: LatLng = options.position
    var title: String? = options.title
    var tag: Any? = null
    var isVisible = options.isVisible
    var alpha = options.alpha
    var rotation = options.rotation
    var isInfoWindowShown = false
        private set
    val icon: BitmapDescriptor? get() = options.icon

    fun showInfoWindow() { isInfoWindowShown = true }
    fun remove() { map.markers.remove(this) }
}
