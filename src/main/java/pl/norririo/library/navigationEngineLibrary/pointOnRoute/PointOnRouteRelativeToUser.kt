/*
 * Pairs a point on the route with its current distance from the user.
 */
package pl.norririo.library.navigationEngineLibrary.pointOnRoute

import pl.norririo.library.units.distance.Distance

data class PointOnRouteRelativeToUser(
    val pointOnRoute: PointOnRoute,
    val distanceFromUser: Distance,
)
