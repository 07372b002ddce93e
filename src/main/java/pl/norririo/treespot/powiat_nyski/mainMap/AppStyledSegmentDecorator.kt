/*
 * Supplies the main map's segment decorator, which ignores both the segment and the trip,
 * including a null trip.
 */
package pl.norririo.treespot.powiat_nyski.mainMap

import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.Trip

class AppStyledSegmentDecorator : StyledSegmentDecorator {
    // Segments are left with their default style.
    override suspend fun decorate(styledSegment: StyledSegment, trip: Trip?) {
    }
}
