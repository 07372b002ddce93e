// Stand-in for the Google Maps SDK TileOverlay (see ../MapView.kt): keeps its options in memory and
// asks its provider for each tile the map draws once, on the drawing thread.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.maps.GoogleMap

class TileOverlay internal constructor(private val map: GoogleMap, val options: TileOverlayOptions) {
    val tileProvider: TileProvider? get() = options.tileProvider
    private val tiles = HashMap<List<Int>, Bitmap?>()

    fun remove() { map.tileOverlays.remove(this) }

    /** The provider's image of the tile, null where it gives none. */
    internal fun tile(x: Int, y: Int, zoom: Int): Bitmap? = listOf(x, y, zoom).let { key ->
        if (key !in tiles) tiles[key] = tileProvider?.getTile(x, y, zoom)?.data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        tiles[key]
    }
}
