/*
 * Tracks a user along a fixed route. Construction builds the NavigationCalculator from the route
 * points and precomputes each landmark's percent and start distance. Each location update then
 * classifies the position as out of route, finished or navigating. Only while navigating does it
 * list the landmarks ahead of the user, and the returned message pairs both results.
 */
package pl.norririo.library.navigationEngineLibrary.navigation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngineLibrary.command.findPolicy.PercentCommandsAheadFindPolicy
import pl.norririo.library.navigationEngineLibrary.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.math.NavigationCalculator
import pl.norririo.library.navigationEngineLibrary.pointOnRoute.PointOnRoute
import pl.norririo.library.navigationEngineLibrary.state.NavigationResult

class Navigation(internal val routePoints: List<LatLngAlt>, internal val pointsOnRoute: List<Landmark>, private val configuration: NavigationConfiguration = NavigationConfiguration()) {

    internal val calculator: NavigationCalculator

    private val poiOnRoute: List<PointOnRoute>

    private val poiFinder: PercentCommandsAheadFindPolicy

    init {
        // result is not used
        routePoints.isEmpty()

        // Must be assigned before the landmark mapping below, which calls it for every landmark.
        calculator = NavigationCalculator.fromPoints(routePoints)

        // Percent and start distance are computed once per landmark here, so later updates reuse
        // the stored values.
        poiOnRoute = pointsOnRoute.map { poi ->
            PointOnRoute(
                landmark = poi,
                percent = calculator.getPercent(poi),
                distanceToStart = calculator.calculateDistanceFromStartToPosition(poi)
            )
        }

        // Created last because it needs both the calculator and the precomputed points.
        poiFinder = PercentCommandsAheadFindPolicy(calculator, poiOnRoute)
    }

    fun updateLocation(latLngAlt: LatLngAlt): NavigationMessage {
        val result   = createResult(latLngAlt)
        // Out-of-route and finished states get an empty command list, so the finder does no work
        // for them.
        val commands = if(result is NavigationResult.Navigating) getPoisAheadOfUser(userPosition = latLngAlt)
                       else                                      CommandsAheadOfUser.empty()

        return NavigationMessage(result, commands)
    }

    private fun getPoisAheadOfUser(userPosition: LatLngAlt): CommandsAheadOfUser {
        return poiFinder.poisAheadOfUser(userPosition)
    }

    private fun createResult(latLngAlt: LatLngAlt): NavigationResult {
        val distance               = calculator.calculateDistanceFromPositionToEnd(position = latLngAlt)
        val straightLineToClosest  = distance.fromPositionToRouteStraightLineDistance
        val wholeDistanceRemaining = distance.wholeDistance

        return when {
            // Checked first, so a position far from the route is reported as OutOfRoute even when
            // its remaining distance would count as finished.
            configuration.isOutOfRoute(straightLineToClosest) ->
                NavigationResult.OutOfRoute
            configuration.isFinished(wholeDistanceRemaining) ->
                NavigationResult.Finished
            else ->
                NavigationResult.Navigating(wholeDistanceRemaining)
        }
    }
}
