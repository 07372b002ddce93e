package pl.norririo.android_map_engine.cloud

import android.view.View
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.marker.Marker

/** An info cloud: [containerView] is shown above [position], shifted by [yOffset] of its marker. */
class CloudGroup internal constructor(
    val tag: String,
    val containerView: View,
    internal val yOffset: (Marker?) -> Int,
) {
    internal var position: LatLng? = null
    internal var marker: Marker? = null
}
