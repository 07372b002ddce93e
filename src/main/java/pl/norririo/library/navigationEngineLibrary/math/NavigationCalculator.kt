/*
 * Combines route-distance queries and percent-of-route conversions behind one object that
 * implements both interfaces. Each distance, index and closest-point call is passed unchanged to
 * the injected route calculator. The two percent calls go to a percent calculator built around
 * that same route calculator, so both kinds of answer are computed from one set of points.
 */
package pl.norririo.library.navigationEngineLibrary.math

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.dataStructure.FromPositionToEndDistance
import pl.norririo.library.navigationEngineLibrary.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngineLibrary.dataStructure.PercentOfRoute
import pl.norririo.library.navigationEngineLibrary.math.onRoute.OnRouteCalculator
import pl.norririo.library.navigationEngineLibrary.math.onRoute.OnRouteCalculatorImpl
import pl.norririo.library.navigationEngineLibrary.math.percent.PercentOnRouteCalculator
import pl.norririo.library.navigationEngineLibrary.math.percent.PercentOnRouteCalculatorImpl
import pl.norririo.library.units.distance.Distance

class NavigationCalculator(onRouteCalculator: OnRouteCalculator) : PercentOnRouteCalculator,
    OnRouteCalculator {

    /**
     * Wraps the same instance that routeCalculator holds, so percent and distance answers always
     * describe one route.
     */
    private val percentCalculator = PercentOnRouteCalculatorImpl(onRouteCalculator)
    private val routeCalculator = onRouteCalculator

    companion object {
        /**
         * Builds the default stack: the points go into an OnRouteCalculatorImpl, which then
         * creates its own RouteDistancesImpl; an empty list is not rejected here.
         */
        fun fromPoints(points: List<LatLngAlt>): NavigationCalculator {
            return NavigationCalculator(OnRouteCalculatorImpl(points))
        }
    }

    override fun calculateDistanceFromPositionToEnd(position: LatLngAlt): FromPositionToEndDistance {
        return routeCalculator.calculateDistanceFromPositionToEnd(position)
    }

    override fun calculateDistanceFromPositionToPosition(
        start: LatLngAlt,
        end: LatLngAlt
    ): Distance {
        return routeCalculator.calculateDistanceFromPositionToPosition(start, end)
    }

    override fun calculateDistanceFromStartToPosition(position: LatLngAlt): FromStartToPositionDistance {
        return routeCalculator.calculateDistanceFromStartToPosition(position)
    }

    override fun closestPointForDistance(distance: Distance): ClosestPoint {
        return routeCalculator.closestPointForDistance(distance)
    }

    override fun fromIndexToEnd(index: Int): Distance {
        return routeCalculator.fromIndexToEnd(index)
    }

    override fun fromIndexToIndex(startIndex: Int, endIndex: Int): Distance {
        return routeCalculator.fromIndexToIndex(startIndex, endIndex)
    }

    override fun fromStartToIndex(index: Int): Distance {
        return routeCalculator.fromStartToIndex(index)
    }

    /**
     * Only this method and getPercent use percentCalculator; every other member delegates to
     * routeCalculator.
     */
    override fun getDistance(percentOfRoute: PercentOfRoute): Distance {
        return percentCalculator.getDistance(percentOfRoute)
    }

    override fun getPercent(latLngAlt: LatLngAlt): PercentOfRoute {
        return percentCalculator.getPercent(latLngAlt)
    }

    override fun getWholeDistance() = routeCalculator.getWholeDistance()


}
