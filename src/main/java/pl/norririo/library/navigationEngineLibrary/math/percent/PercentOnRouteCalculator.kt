/*
 * Maps a position to its percent along a route, and a percent of the route back to a distance.
 */
package pl.norririo.library.navigationEngineLibrary.math.percent

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.dataStructure.PercentOfRoute
import pl.norririo.library.units.distance.Distance

interface PercentOnRouteCalculator {
    fun getPercent(latLngAlt: LatLngAlt): PercentOfRoute
    fun getDistance(percentOfRoute: PercentOfRoute): Distance
}
