// Stand-in for the Google Maps SDK Polyline (see ../MapView.kt): keeps its options in memory.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Polyline internal constructor(private val map: GoogleMap, val options: PolylineOptions) {
    val points: List<LatLng> get() = options.points
    fun remove() { map.polylines.remove(this) }
}
