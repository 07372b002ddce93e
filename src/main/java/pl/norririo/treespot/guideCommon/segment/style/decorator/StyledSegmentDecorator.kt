package pl.norririo.treespot.guideCommon.segment.style.decorator

import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.Trip

/** The app's own touch to each segment, given the first trip that uses it. */
interface StyledSegmentDecorator {
    suspend fun decorate(styledSegment: StyledSegment, trip: Trip?)
}
