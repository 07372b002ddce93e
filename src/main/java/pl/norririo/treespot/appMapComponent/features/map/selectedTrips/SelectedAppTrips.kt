/*
 * Holds the trips of one selection, their styled route segments, and the map position passed in
 * with them.
 */
package pl.norririo.treespot.appMapComponent.features.map.selectedTrips

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.Trip

data class SelectedAppTrips(
    val trips: List<Trip>,
    val segments: List<StyledSegment>,
    val position: LatLng
)
