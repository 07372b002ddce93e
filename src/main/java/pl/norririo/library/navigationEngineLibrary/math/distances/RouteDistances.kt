/*
 * Declares distance queries over an ordered point list addressed by index, and the mapping of a
 * distance along the route back to a point.
 */
package pl.norririo.library.navigationEngineLibrary.math.distances

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.units.distance.Distance

interface RouteDistances {

    fun fromIndexToEnd(index :Int) : Distance
    fun fromStartToIndex(index :Int) : Distance
    fun fromIndexToIndex(startIndex:Int,endIndex:Int) : Distance
    fun getWholeDistance(): Distance
    fun closestPointForDistance(distance: Distance): ClosestPoint

}
