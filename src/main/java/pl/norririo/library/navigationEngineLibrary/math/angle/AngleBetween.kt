/*
 * Returns the absolute difference, in degrees, between the flat latitude/longitude directions from
 * center to current and from center to previous; it isn't wrapped, so values run from 0 to below
 * 360.
 */
package pl.norririo.library.navigationEngineLibrary.math.angle

import kotlin.math.abs
import kotlin.math.atan2
import pl.norririo.library.latLngAlt.LatLngAlt

fun angleBetween(center: LatLngAlt, current: LatLngAlt, previous: LatLngAlt) =
    abs(
        Math.toDegrees(
            atan2(
                current.latitude - center.latitude,
                current.longitude - center.longitude
            )
                    - atan2(
                previous.latitude - center.latitude,
                previous.longitude - center.longitude
            )
        )
    )
