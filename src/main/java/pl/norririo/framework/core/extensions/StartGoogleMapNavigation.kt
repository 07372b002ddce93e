package pl.norririo.framework.core.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

private const val GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps"

/**
 * Opens turn-by-turn navigation to the destination in the Google Maps app.
 */
fun Context.startGoogleMapNavigation(destination: LatLng) =
    startGoogleMaps("google.navigation:q=${destination.latitude},${destination.longitude}")

/**
 * Opens a route from one point to another in the Google Maps app.
 */
fun Context.startGoogleMapNavigation(from: LatLngAlt, to: LatLngAlt) =
    startGoogleMaps("https://www.google.com/maps/dir/?api=1&origin=${from.latitude},${from.longitude}&destination=${to.latitude},${to.longitude}")

private fun Context.startGoogleMaps(uri: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(GOOGLE_MAPS_PACKAGE)
    if (this !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Google Maps is not installed: nothing to open.
    }
}
