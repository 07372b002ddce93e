/*
 * Wraps a segment id. Because it is a data class, both factories give equal values for a segment
 * and its id.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment

data class SegmentIdentifier(val rawValue: Int) {
    companion object {
        fun from(id: Int) = SegmentIdentifier(id)
        fun from(segment: MapSegment) = SegmentIdentifier(segment.id)
    }
}
