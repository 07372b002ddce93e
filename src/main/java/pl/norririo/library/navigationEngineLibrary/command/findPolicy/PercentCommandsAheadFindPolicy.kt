package pl.norririo.library.navigationEngineLibrary.command.findPolicy

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.dataStructure.PercentOfRoute
import pl.norririo.library.navigationEngineLibrary.math.onRoute.OnRouteCalculator
import pl.norririo.library.navigationEngineLibrary.math.percent.PercentOnRouteCalculator
import pl.norririo.library.navigationEngineLibrary.math.percent.PercentOnRouteCalculatorImpl
import pl.norririo.library.navigationEngineLibrary.pointOnRoute.PointOnRoute
import pl.norririo.library.navigationEngineLibrary.pointOnRoute.PointOnRouteRelativeToUser

/**
 * Implementation of [CommandsAheadFindPolicy] that filters POIs based on route percentage.
 *
 * This strategy uses the user's current position percentage on the route to determine
 * which POIs are ahead. Only POIs with a percentage greater than the user's current
 * percentage, and not yet visited, are considered "ahead of the user".
 *
 * @param calculator Calculator used to determine the user's position on the route
 * @param pointsOnRoute All points of interest for the navigation route
 */
class PercentCommandsAheadFindPolicy(
    calculator: OnRouteCalculator,
    pointsOnRoute: List<PointOnRoute>
) : CommandsAheadFindPolicy(pointsOnRoute) {

    /**
     * Percent and distance conversions share this calculator, so differences map back onto the
     * same route.
     */
    private val percentOnRouteCalculator: PercentOnRouteCalculator = PercentOnRouteCalculatorImpl(calculator)

    override fun poisAhead(latLngAlt: LatLngAlt): List<PointOnRouteRelativeToUser> {
        val userPercent = percentOnRouteCalculator.getPercent(latLngAlt)
        return pointsOnRoute
            .filterPassedPois(userPercent)
            .mapToPoiRelativeToUser(userPercent)
    }

    private fun List<PointOnRoute>.filterPassedPois(userPercent: PercentOfRoute): List<PointOnRoute> =
        filter {
            (it.percent > userPercent).also { result ->
                when (result) {
                    true -> Unit
                    // Side effect: a point at or behind the user's percent (equal counts as
                    // passed) is marked visited and stays so.
                    false -> it.wasVisited = true
                }
            }
        }
            .filter { !it.wasVisited }

    private fun List<PointOnRoute>.mapToPoiRelativeToUser(userPercent: PercentOfRoute) =
        map { point ->
            val difference = point.percent - userPercent
            val distance = percentOnRouteCalculator.getDistance(difference)
            println(
                "For userPerc ${userPercent.value} and percent ${point.percent}" +
                        " For difference $difference distance ${distance.toLongMillimeters()}"
            )
            PointOnRouteRelativeToUser(
                pointOnRoute = point,
                distanceFromUser = distance
            )
        }

}
