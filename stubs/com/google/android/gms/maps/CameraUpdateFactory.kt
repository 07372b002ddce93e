// Stand-in for the Google Maps SDK CameraUpdateFactory (see MapView.kt); the real one needs Play
// services. Bounds are framed as Google does: the largest zoom (at most 21) at which they fit the
// padded map.
package com.google.android.gms.maps

import com.google.android.gms.maps.Projection.Companion.lat
import com.google.android.gms.maps.Projection.Companion.x
import com.google.android.gms.maps.Projection.Companion.y
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

object CameraUpdateFactory {
    @JvmStatic fun newCameraPosition(p: CameraPosition) = CameraUpdate { p }
    @JvmStatic fun newLatLng(p: LatLng) = CameraUpdate { with(it.cameraPosition) { CameraPosition(p, zoom, tilt, bearing) } }

    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { map ->
        val w = map.width - map.padding[0] - map.padding[2] - 2 * padding
        val h = map.height - map.padding[1] - map.padding[3] - 2 * padding
        val north = y(bounds.northeast.latitude)
        val south = y(bounds.southwest.latitude)
        val west = x(bounds.southwest.longitude)
        val east = x(bounds.northeast.longitude).let { if (it < west) it + 1 else it }
        val zoom = min(log2(w / 256.0 / max(east - west, 1e-9)), log2(h / 256.0 / max(abs(south - north), 1e-9)))
        val center = LatLng(lat((north + south) / 2), ((west + east) / 2) * 360 - 180)
        with(map.cameraPosition) { CameraPosition(center, zoom.toFloat().coerceIn(0f, 21f), tilt, bearing) }
    }

    private fun log2(v: Double) = ln(max(v, 1e-9)) / ln(2.0)
}
