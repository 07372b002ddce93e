/*
 * A mutable line description; each addPoints call appends to the same point list.
 */
package pl.norririo.map_engine.polyline

import android.graphics.Color
import pl.norririo.library.latLngAlt.LatLng

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width = 10f
    var color = Color.BLACK

    fun addPoints(points: List<LatLng>) {
        this.points += points
    }
}
