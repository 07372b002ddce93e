/*
 * Pairs a point's altitude with its cumulative distance along the route.
 */
package pl.norririo.treespot.appCommonMap.graph

import pl.norririo.library.units.distance.Distance

data class ElevationInterval(val elevation: Double, val totalDistance: Distance)
