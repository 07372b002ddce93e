/*
 * Extends RouteDistances with queries on arbitrary positions instead of point indexes; the start
 * and end variants return wrapper types that also carry the gap to the route, not a bare Distance.
 */
package pl.norririo.library.navigationEngineLibrary.math.onRoute

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.dataStructure.FromPositionToEndDistance
import pl.norririo.library.navigationEngineLibrary.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngineLibrary.math.distances.RouteDistances
import pl.norririo.library.units.distance.Distance

interface OnRouteCalculator : RouteDistances {
    fun calculateDistanceFromPositionToEnd(position: LatLngAlt): FromPositionToEndDistance
    fun calculateDistanceFromStartToPosition(position: LatLngAlt) : FromStartToPositionDistance
    fun calculateDistanceFromPositionToPosition(start: LatLngAlt, end: LatLngAlt): Distance
}
