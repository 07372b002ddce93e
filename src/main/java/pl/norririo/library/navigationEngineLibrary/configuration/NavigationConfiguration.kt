/*
 * Holds two distance thresholds for judging a position against a route: how far off it may stray,
 * and how close counts as finished.
 */
package pl.norririo.library.navigationEngineLibrary.configuration

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

data class NavigationConfiguration(
    val outOfRouteLimit: Distance = 50.meters,
    val finishMargin: Distance = 30.meters,
) {
    /**
     * Strict comparison, so exactly 50 m with the defaults still counts as on route.
     */
    fun isOutOfRoute(distanceToRoute: Distance): Boolean = distanceToRoute > outOfRouteLimit

    fun isFinished(distanceToFinish: Distance): Boolean = finishMargin >= distanceToFinish
}
