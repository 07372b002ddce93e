/*
 * Base for route finders: find checks the input, then hands a list to the subclass's findRoute.
 */
package pl.norririo.library.navigationEngineLibrary.routeFinder

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType

abstract class RouteFinder {


    suspend fun find(
        navigationType: NavigationType,
        points: Array<LatLngAlt>
    ): FoundRoute {
        // Fewer than two points throws IllegalStateException before any subclass code runs.
        check(points.size >= 2)
        return findRoute(navigationType, points.toList())
    }

    protected abstract suspend fun findRoute(
        navigationType: NavigationType,
        points: List<LatLngAlt>
    ): FoundRoute
}
