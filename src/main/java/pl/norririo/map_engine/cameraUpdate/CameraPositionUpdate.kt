package pl.norririo.map_engine.cameraUpdate

import kotlin.time.Duration
import pl.norririo.library.latLngAlt.LatLng

/**
 * A camera move that the map engine performs.
 */
sealed class CameraPositionUpdate {
    abstract val animate: Boolean
    abstract val animationTime: Duration?

    /** Centres on a point; a null zoom or bearing keeps the current one. */
    data class ToPointZoom(
        val position: LatLng,
        val zoom: Double? = null,
        override val animate: Boolean = false,
        override val animationTime: Duration? = null,
        val bearing: Double? = null,
    ) : CameraPositionUpdate()

    /** Fits the points into the map inset by the paddings (pixels). */
    data class ToPointListCustomPadding(
        val points: List<LatLng>,
        val paddingRight: Int,
        val paddingLeft: Int,
        val paddingTop: Int,
        val paddingBottom: Int,
        override val animate: Boolean,
        override val animationTime: Duration?,
    ) : CameraPositionUpdate()

    /** Changes the camera's attributes where it stands; null keeps the current value. */
    data class WithAttributes(
        val includePadding: Boolean = false,
        val maxZoom: Double? = null,
        val bearing: Double? = null,
        val tilt: Double? = null,
        override val animate: Boolean = false,
        override val animationTime: Duration? = null,
    ) : CameraPositionUpdate()
}
