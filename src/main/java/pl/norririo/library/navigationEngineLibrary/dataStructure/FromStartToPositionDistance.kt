/*
 * Measures the same two parts as its sibling type, but under a separate type.
 */
package pl.norririo.library.navigationEngineLibrary.dataStructure

import pl.norririo.library.units.distance.Distance

data class FromStartToPositionDistance(
    override val fromPositionToRouteStraightLineDistance: Distance,
    override val distanceOnRoute: Distance
): FromRoutePointToPositionDistance {
    /**
     * Declared in the class body, so equals ignores it; copy() runs the constructor again, for
     * example 300 m plus 15 m gives 315 m.
     */
    override val wholeDistance: Distance = distanceOnRoute + fromPositionToRouteStraightLineDistance
}
