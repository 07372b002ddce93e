/*
 * Derives route percentages from an OnRouteCalculator. A position's percent is its distance from
 * the start along the route divided by the whole route length. A percent is turned back into a
 * distance by scaling that same length.
 */
package pl.norririo.library.navigationEngineLibrary.math.percent

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.dataStructure.PercentOfRoute
import pl.norririo.library.navigationEngineLibrary.math.onRoute.OnRouteCalculator
import pl.norririo.library.units.distance.Distance

internal class PercentOnRouteCalculatorImpl(
    private val routeCalculator: OnRouteCalculator
) : PercentOnRouteCalculator {

    /**
     * Read once at construction, so later calls assume the route length does not change.
     */
    private val wholeDistance = routeCalculator.getWholeDistance()

    override fun getPercent(latLngAlt: LatLngAlt): PercentOfRoute {
        val distance = routeCalculator.calculateDistanceFromStartToPosition(latLngAlt)

        return calculatePercent(
            wholeDistance = wholeDistance,
            distanceOnRoute = distance.distanceOnRoute
        )
    }

    /**
     * Inverse of getPercent: for example, 25.0 percent of a 2000 m route gives 500 m.
     */
    override fun getDistance(percentOfRoute: PercentOfRoute): Distance =
        wholeDistance.times(percentOfRoute.value / 100.0)

    private fun calculatePercent(
        wholeDistance: Distance,
        distanceOnRoute: Distance
    ): PercentOfRoute = PercentOfRoute(
        value = (distanceOnRoute.inMillimeters / wholeDistance.inMillimeters) * 100.0
    )

}
