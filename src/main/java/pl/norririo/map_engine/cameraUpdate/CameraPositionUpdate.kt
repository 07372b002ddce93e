package pl.norririo.map_engine.cameraUpdate

import kotlin.time.Duration
import pl.norririo.library.latLngAlt.LatLng

/**
 * A camera move an engine makes. Null attributes keep the current value.
 */
sealed class CameraPositionUpdate {
    abstract val animate: Boolean
    abstract val animationTime: Duration?

    data class ToPointZoom(
        val position: LatLng,
        val zoom: Double? = null,
        override val animate: Boolean = false,
        override val animationTime: Duration? = null,
        val bearing: Double? = null,
    ) : CameraPositionUpdate()

    /** Frames all [points], [padding] px from every edge. */
    data class ToPointList(
        val points: List<LatLng>,
        val padding: Int,
        override val animate: Boolean = false,
        override val animationTime: Duration? = null,
    ) : CameraPositionUpdate()

    /** Frames all [points] inside the given paddings (px); the order is that of the positional callers. */
    data class ToPointListCustomPadding(
        val points: List<LatLng>,
        val paddingTop: Int,
        val paddingBottom: Int,
        val paddingRight: Int,
        val paddingLeft: Int,
        override val animate: Boolean = false,
        override val animationTime: Duration? = null,
    ) : CameraPositionUpdate()

    /** Keeps the target; [includePadding] takes the map's padding into account, [maxZoom] caps the zoom. */
    data class WithAttributes(
        val includePadding: Boolean = false,
        val maxZoom: Double? = null,
        val bearing: Double? = null,
        val tilt: Double? = null,
        override val animate: Boolean = false,
        override val animationTime: Duration? = null,
    ) : CameraPositionUpdate()
}
