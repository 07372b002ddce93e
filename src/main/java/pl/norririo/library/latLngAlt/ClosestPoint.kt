package pl.norririo.library.latLngAlt

import pl.norririo.library.units.distance.Distance

/** [point] lies between route points [closestLeftIndex] and [closestRightIndex], at [percentage] (0..1) of that segment. */
data class ClosestPoint(
    val point: LatLngAlt,
    val closestLeftIndex: Int,
    val closestRightIndex: Int,
    val percentage: Float,
    val distanceToRoute: Distance
)
