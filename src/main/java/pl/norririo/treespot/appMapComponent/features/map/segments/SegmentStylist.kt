/*
 * A functional interface for one styling step that SegmentProvider runs over a loaded list of
 * segments.
 */
package pl.norririo.treespot.appMapComponent.features.map.segments

import pl.norririo.treespot.guideCommon.segment.StyledSegment

fun interface SegmentStylist {

    fun applyStyle(styledSegments: List<StyledSegment>)
}
