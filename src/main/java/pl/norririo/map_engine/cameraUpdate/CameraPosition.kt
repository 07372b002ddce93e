/*
 * A map camera: its target, zoom, bearing and tilt.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latLngAlt.LatLng

data class CameraPosition(val target: LatLng, val zoom: Double, val bearing: Double, val tilt: Double)
