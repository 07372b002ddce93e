/*
 * Writes a coordinate pair into a Bundle under two fixed keys.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import android.os.Bundle
import pl.norririo.library.latLngAlt.LatLng

private const val LATITUDE = "bridge_latitude"
private const val LONGITUDE = "bridge_longitude"

/**
 * Returns the same bundle so calls can be chained.
 */
fun Bundle.putLatLng(latLng: LatLng): Bundle = apply {
    putDouble(LATITUDE, latLng.latitude)
    putDouble(LONGITUDE, latLng.longitude)
}
