// Stand-in for the Google Maps SDK TileOverlay (see ../MapView.kt): keeps its options in memory.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class TileOverlay internal constructor(private val map: GoogleMap, val options: TileOverlayOptions) {
    val tileProvider: TileProvider? get() = options.tileProvider
    fun remove() { map.tileOverlays.remove(this) }
}
