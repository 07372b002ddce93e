/*
 * Sums the altitude steps between consecutive points, rises as ascend and falls as descend, each
 * times 1000. Altitudes 100, 120, 110 give an ascend of 20000 and a descend of 10000; fewer than
 * two points give zeros.
 */
package pl.norririo.library.navigationRouterLibrary

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationRouterLibrary.speed.KilometerPerHour
import pl.norririo.library.units.distance.Distance

/** Sums the climbs and drops along a trace. */
class RouteAttributesCalculator {

    class RouteAttributes(val ascend: Distance, val descend: Distance)

    fun calculate(points: List<LatLngAlt>, speed: KilometerPerHour): RouteAttributes {
        val steps = points.zipWithNext { a, b -> b.altitude - a.altitude }
        return RouteAttributes(
            Distance(steps.filter { it > 0 }.sum() * 1000),
            Distance(-steps.filter { it < 0 }.sum() * 1000),
        )
    }
}
