/*
 * Builds the drawable segment list for the trips that a set of modifiers selects. getStyled first
 * loads those trips into a map keyed by id. It then keeps the stored segments that carry at least
 * one of those trips and gives each one style: its stored colour, width 4, normal line. If a
 * decorator was supplied, it then gets each segment with the first of its trips found in the map.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/** The segments of the trips that the modifiers select, in their colour-parameter colours. */
class StyledSegmentsRepository(
    private val segmentStorage: SegmentStorage,
    private val tripRepository: TripRepository,
    private val decorator: StyledSegmentDecorator? = null,
) {
    suspend fun getStyled(modifiers: List<ItemModifier>): List<StyledSegment> {
        // Keying by id turns both the membership test and the trip lookup below into map lookups.
        val trips = tripRepository.getTrips(modifiers).associateBy { it.id }
        return segmentStorage.getSegments()
            .filter { stored -> stored.trips.any { it in trips } }
            .map { stored ->
                val color = ColorValue.fromColor(OPAQUE or (stored.color ?: 0), false)
                // firstNotNullOfOrNull walks stored.trips in the ascending-id order SegmentStorage
                // loads them in. Because of the filter above, at least one of those trips is in
                // the map, so the decorator always gets a trip here.
                StyledSegment(
                    SegmentIdentifier.from(stored.segment),
                    stored.segment,
                    SegmentAttribute(stored.segment.id, stored.colorParamId),
                    stored.trips,
                    listOf(SegmentStyle(color, DEFAULT_WIDTH, LineType.NORMAL))
                ).also { decorator?.decorate(it, stored.trips.firstNotNullOfOrNull { id -> trips[id] }) }
            }
    }

    private companion object {
        const val OPAQUE = 0xFF000000.toInt()
        const val DEFAULT_WIDTH = 4f
    }
}
