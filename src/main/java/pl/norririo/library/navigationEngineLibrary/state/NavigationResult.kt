/*
 * Outcome of one navigation update: off the route, finished, or still navigating with the
 * remaining distance.
 */
package pl.norririo.library.navigationEngineLibrary.state

import pl.norririo.library.units.distance.Distance

sealed class NavigationResult {
    object OutOfRoute : NavigationResult()
    object Finished : NavigationResult()
    data class Navigating(val distanceToEnd: Distance) : NavigationResult()
}
