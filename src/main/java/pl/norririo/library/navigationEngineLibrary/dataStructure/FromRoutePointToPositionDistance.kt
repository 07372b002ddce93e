/*
 * Common shape for route distances: an along-route part, a straight-line gap to the route, and
 * their total.
 */
package pl.norririo.library.navigationEngineLibrary.dataStructure

import pl.norririo.library.units.distance.Distance

interface FromRoutePointToPositionDistance {
    val distanceOnRoute: Distance
    val fromPositionToRouteStraightLineDistance: Distance
    val wholeDistance: Distance
}
