/*
 * Translates engine-neutral camera updates into Google camera updates and applies them by moving
 * or animating the camera. Point lists become bounds built from every point, and unset zoom, tilt
 * or bearing keep the current values.
 */
package pl.norririo.google_engine

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

/**
 * Used when an update asks for animation but gives no animationTime.
 */
private const val DEFAULT_ANIMATION_MS = 300

/**
 * The Google camera update for [this] from the [current] position; null for an empty point list.
 * Custom paddings become the map's padding ([applyUpdate]).
 */
fun CameraPositionUpdate.toGoogleUpdate(current: CameraPosition): CameraUpdate? = when (this) {
    is CameraPositionUpdate.ToPointZoom -> CameraUpdateFactory.newCameraPosition(
        CameraPosition(position.toGoogleLatLng(), zoom?.toFloat() ?: current.zoom, current.tilt, bearing?.toFloat() ?: current.bearing)
    )
    is CameraPositionUpdate.ToPointList -> bounds(points)?.let { CameraUpdateFactory.newLatLngBounds(it, padding) }
    is CameraPositionUpdate.ToPointListCustomPadding -> bounds(points)?.let { CameraUpdateFactory.newLatLngBounds(it, 0) }
    is CameraPositionUpdate.WithAttributes -> CameraUpdateFactory.newCameraPosition(
        CameraPosition(
            current.target, maxZoom?.toFloat()?.coerceAtMost(current.zoom) ?: current.zoom,
            tilt?.toFloat() ?: current.tilt, bearing?.toFloat() ?: current.bearing
        )
    )
}

/** Google's animation length (ms) for [update], null when it does not animate. */
fun animationMs(update: CameraPositionUpdate) =
    if (update.animate) update.animationTime?.inWholeMilliseconds?.toInt() ?: DEFAULT_ANIMATION_MS else null

/** Moves the camera by [update], animated if it asks. */
fun GoogleMap.applyUpdate(update: CameraPositionUpdate, callback: GoogleMap.CancelableCallback? = null) {
    // An empty point list produces no update, so the camera stays where it is and the callback is
    // never called.
    val google = update.toGoogleUpdate(cameraPosition) ?: return
    // The custom padding is set on the map before the move, because the bounds update itself uses
    // 0 padding; the padding stays on the map after the move.
    if (update is CameraPositionUpdate.ToPointListCustomPadding) {
        setPadding(update.paddingLeft, update.paddingTop, update.paddingRight, update.paddingBottom)
    }
    val ms = animationMs(update)
    // For example, animate with no time gives 300 ms, while animate false moves the camera
    // instantly.
    if (ms != null) animateCamera(google, ms, callback) else moveCamera(google)
}

/**
 * Returns null for an empty list, since LatLngBounds.builder().build() throws when no point was
 * included.
 */
private fun bounds(points: List<LatLng>) = points.takeIf { it.isNotEmpty() }
    ?.fold(LatLngBounds.builder()) { b, p -> b.include(p.toGoogleLatLng()) }?.build()
