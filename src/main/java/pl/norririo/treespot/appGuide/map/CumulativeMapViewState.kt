/*
 * The guide map's view state: POIs, shown route segments, and the trips under the last tap, which
 * is null when there are none.
 */
package pl.norririo.treespot.appGuide.map

import pl.norririo.treespot.appMap.cloud.ClickedTrips
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.guideCommon.segment.StyledSegment

data class CumulativeMapViewState(
    val pois: List<Poi> = emptyList(),
    val segments: List<StyledSegment> = emptyList(),
    val clickedTrips: ClickedTrips? = null,
)
