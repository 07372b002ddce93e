/*
 * Precomputes each segment length and the running total from the first point. It answers distance
 * queries by summing segments, and maps a distance along the route back to a point interpolated
 * between two neighbours.
 */
package pl.norririo.library.navigationEngineLibrary.math.distances

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

class RouteDistancesImpl(private val points: List<LatLngAlt>) : RouteDistances {
    private val distances = createDistances(points)
    private val summedDistances = createSummedDistances(distances)

    /**
     * Sum of all segments, computed on the first getWholeDistance call and then reused.
     */
    private val lazyWholeDistance by lazy {
        distances.fold(0.meters, operation = Distance::plus)
    }

    // Cumulative distance from the start of the route up to each point
    private fun createSummedDistances(distances: List<Distance>): List<Distance> =
        distances.mapIndexed { index, distance ->
            if (index == 0) distance else distances.subList(0, index + 1).fold(0.meters, Distance::plus)
        }

    /**
     * Entry i is the length from point i-1 to point i, and entry 0 is zero; points A, B, C give
     * [0, AB, BC].
     */
    private fun createDistances(points: List<LatLngAlt>): List<Distance> =
        points.mapIndexed { index, latLngAlt ->
            if (index == 0) 0.0.meters else points[index - 1].distanceToPoint(
                latLngAlt
            )
        }

    override fun fromIndexToEnd(index: Int) = fromIndexToIndex(index, distances.size - 1)

    override fun fromStartToIndex(index: Int) = fromIndexToIndex(0, index)

    /**
     * Adds entries startIndex+1 through endIndex, so indexes 1 and 3 sum the segments ending at
     * points 2 and 3; equal indexes give zero.
     */
    override fun fromIndexToIndex(startIndex: Int, endIndex: Int) =
        distances.subList(startIndex + 1, endIndex + 1).fold(0.meters, Distance::plus)

    override fun getWholeDistance() = lazyWholeDistance

    override fun closestPointForDistance(distance: Distance): ClosestPoint {
        // With totals [0, 100, 250] and distance 175, the first total above it is at index 2, so
        // the point lies between points 1 and 2 at 75/150 = 0.5; a distance that no total exceeds
        // gives index -1 and the lookup throws.
        val differences = summedDistances.map { distance - it }
        val firstNegative = differences.indexOfFirst { it.isNegative }
        val closestLeftIndex = firstNegative - 1
        val difference = summedDistances[firstNegative] - summedDistances[closestLeftIndex]
        val differenceOfCurrent = distance - summedDistances[closestLeftIndex]
        println("Difference between points ${difference.inMillimeters}")
        println("Difference between left point and current ${differenceOfCurrent.inMillimeters}")
        val percentage = (differenceOfCurrent / difference).toFloat()
        println("Percentage $percentage")

        val point = LatLngAlt.pointBetween(
            points[closestLeftIndex],
            points[firstNegative],
            percentage
        )

        return ClosestPoint(
            point,
            closestLeftIndex,
            firstNegative,
            percentage,
            0.meters
        )
    }


}
