/*
 * Builds reusable camera updates: an animated move to one point, and fits of a point list either
 * to the full map edges or inside fixed paddings, the padded fit being chained with a zoom cap for
 * routes.
 */
package pl.norririo.treespot.appMapComponent.features.map.shared

import android.content.Context
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence

/**
 * Wraps a single 200 ms animated point-and-zoom move in a sequence, so it can be passed where a
 * sequence is expected.
 */
internal fun animateSequenceToPositionWithDefaultSettings(position: LatLng): CameraUpdateSequence {
    return CameraUpdateSequence(
        CameraPositionUpdate.ToPointZoom(
            position = position,
            animate = true,
            animationTime = 200.milliseconds
        )
    )
}

/**
 * All four paddings are dip(0), so the points fill the map edge to edge. Animation is off by
 * default.
 */
internal fun Context.defaultAnimationWithoutMapPaddings(
    points: List<LatLng>,
    animate: Boolean = false,
    animationTime: Duration? = null,
) = CameraPositionUpdate.ToPointListCustomPadding(
    points = points,
    paddingRight = dip(0),
    paddingLeft = dip(0),
    paddingTop = dip(0),
    paddingBottom = dip(0),
    animate = animate,
    animationTime = animationTime
)

/**
 * Both steps share the 500 ms time. The route is first fitted inside the paddings, then a maxZoom
 * of 50.0 is applied in the same sequence.
 */
internal fun Context.animationSequenceForMapRoute(points: List<LatLng>): CameraUpdateSequence {
    val animationTime = 500.milliseconds
    return CameraUpdateSequence(
        defaultAnimationWithMapPaddings(points, true, animationTime),
        CameraPositionUpdate.WithAttributes(maxZoom = 50.0, animate = true, animationTime = animationTime)
    )
}

/**
 * The bottom padding of 220 is eleven times the top of 20, so the fitted points sit higher,
 * leaving room below them.
 */
internal fun Context.defaultAnimationWithMapPaddings(
    points: List<LatLng>,
    animate: Boolean = false,
    animationTime: Duration? = null,
) = CameraPositionUpdate.ToPointListCustomPadding(
    points = points,
    paddingRight = dip(30),
    paddingLeft = dip(30),
    paddingTop = dip(20),
    paddingBottom = dip(220),
    animate = animate,
    animationTime = animationTime
)
