/*
 * Pairs an along-route distance with the straight-line gap from a position to the route.
 */
package pl.norririo.library.navigationEngineLibrary.dataStructure

import pl.norririo.library.units.distance.Distance

data class FromPositionToEndDistance(
    override val fromPositionToRouteStraightLineDistance: Distance,
    override val distanceOnRoute: Distance
): FromRoutePointToPositionDistance {
    /**
     * Computed once when the object is built, for example 900 m on the route plus 20 m off it
     * gives 920 m.
     */
    override val wholeDistance: Distance = distanceOnRoute + fromPositionToRouteStraightLineDistance
}
