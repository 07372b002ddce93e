/*
 * Answers position queries by snapping each position to its closest point on the route, then
 * adding along-route distance from RouteDistances. Every index-based query is delegated to
 * distances. By default distances is built from these same points, so its indexes match this list.
 */
package pl.norririo.library.navigationEngineLibrary.math.onRoute

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.dataStructure.FromPositionToEndDistance
import pl.norririo.library.navigationEngineLibrary.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngineLibrary.error.RouteWasEmptyException
import pl.norririo.library.navigationEngineLibrary.math.distances.RouteDistances
import pl.norririo.library.navigationEngineLibrary.math.distances.RouteDistancesImpl
import pl.norririo.library.units.distance.Distance

class OnRouteCalculatorImpl(
    val points: List<LatLngAlt>,
    val distances: RouteDistances = RouteDistancesImpl(points)
) : OnRouteCalculator, RouteDistances by distances {


    override fun calculateDistanceFromPositionToPosition(
        start: LatLngAlt,
        end: LatLngAlt
    ): Distance {
        // Sums the straight line between the two snapped points and both gaps to the route, not
        // the distance along it; a null closest point makes !! throw NullPointerException instead
        // of RouteWasEmptyException.
        val startPoint = start.closestPointTo(points)!!
        val endPoint = end.closestPointTo(points)!!

        return startPoint.point.distanceToPoint(endPoint.point)
            .plus(startPoint.distanceToRoute)
            .plus(endPoint.distanceToRoute)
    }

    override fun calculateDistanceFromStartToPosition(position: LatLngAlt): FromStartToPositionDistance {
        val point = closestPointTo(position) ?: throw RouteWasEmptyException()

        // Route length up to the snapped point's left neighbour, plus the stretch from that
        // neighbour to the snapped point.
        val distanceFromLeftIndex =
            point.point.distanceToPoint(points[point.closestLeftIndex])
        val fromStart =
            fromIndexToIndex(
                0,
                point.closestLeftIndex
            ) + distanceFromLeftIndex

        return FromStartToPositionDistance(point.distanceToRoute, fromStart)
    }

    override fun calculateDistanceFromPositionToEnd(position: LatLngAlt): FromPositionToEndDistance {
        val closestPointTo = closestPointTo(position) ?: throw RouteWasEmptyException()

        // Mirrors the start case: the stretch from the snapped point to its right neighbour, plus
        // the route from that neighbour to the last point.
        val distanceFromRightIndex = closestPointTo
            .point
            .distanceToPoint(points[closestPointTo.closestRightIndex])

        val fromIndexToIndex =
            fromIndexToIndex(
                closestPointTo.closestRightIndex,
                points.lastIndex
            ) + distanceFromRightIndex

        return FromPositionToEndDistance(closestPointTo.distanceToRoute, fromIndexToIndex)
    }

    private fun closestPointTo(latLngAlt: LatLngAlt) = latLngAlt.closestPointTo(points)


}
