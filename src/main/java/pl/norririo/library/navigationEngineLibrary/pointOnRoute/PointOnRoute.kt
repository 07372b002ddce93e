/*
 * A landmark placed on a route with its precomputed percent and start distance. It acts as a
 * position itself and tracks whether a command for it still matters.
 */
package pl.norririo.library.navigationEngineLibrary.pointOnRoute

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngineLibrary.dataStructure.PercentOfRoute
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters

class PointOnRoute(
    val landmark: Landmark,
    val percent: PercentOfRoute,
    val distanceToStart: FromStartToPositionDistance
) : LatLngAlt by landmark {

    var wasVisited = false
        internal set

    private var canHaveImportantCommand = true

    /**
     * Over 1 km is never important and changes nothing, and once visited it never is again. Under
     * 30 m returns true and marks the point visited. In between, only the first call returns true:
     * for example 500 m gives true, 400 m false, 20 m true, then 10 m false.
     */
    fun isCommandImportant(distance: Distance): Boolean {
        return when {
            distance > 1.kilometers   -> false
            this.wasVisited           -> false
            distance < 30.meters      -> {
                this.wasVisited = true
                true
            }
            else                      -> {
                val canHave = canHaveImportantCommand
                canHaveImportantCommand = false
                canHave
            }
        }
    }

}
