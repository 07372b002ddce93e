/*
 * Converts between the app's LatLng and LatLngAlt, Google Maps' LatLng and Android's Location.
 * Google points carry no altitude, and a Location without one gets UNKNOWN_ALTITUDE.
 */
package pl.norririo.library.android_utils_library.location

import android.location.Location
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import com.google.android.gms.maps.model.LatLng as GoogleLatLng

fun LatLng.toGoogleLatLng() = GoogleLatLng(latitude, longitude)

fun GoogleLatLng.toLatLngAlt() = LatLngAlt.create(latitude, longitude)

/**
 * Returns the LatLngAlt typed as LatLng, which the declared return type shows it is a subtype of.
 */
fun GoogleLatLng.toLatLng(): LatLng = toLatLngAlt()

fun Location.toLatLngAlt() =
    LatLngAlt.create(latitude, longitude, if (hasAltitude()) altitude else LatLngAlt.UNKNOWN_ALTITUDE)

/**
 * Own JVM name because both overloads would otherwise compile to the same static signature taking
 * a Location.
 */
@JvmName("toLatLngAltOrNull")
fun Location?.toLatLngAlt(): LatLngAlt? = this?.toLatLngAlt()
