/*
 * Describes a marker to add: bottom-centre anchored, opaque and unrotated by default.
 */
package pl.norririo.map_engine.marker

import pl.norririo.library.latLngAlt.LatLng

data class MarkerOptions<I>(
    val position: LatLng,
    val icon: I,
    val anchorType: AnchorType = AnchorType.ANCHORED,
    val alpha: Float = 1f,
    val tag: Any? = null,
    val rotate: Float = 0f,
)
