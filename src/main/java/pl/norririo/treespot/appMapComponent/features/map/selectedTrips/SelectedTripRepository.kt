/*
 * Loads the trips with the given ids and their route segments, and packages both with a position
 * into one SelectedAppTrips. Both lookups use the same id modifier, so the trips and the segments
 * describe the same items.
 */
package pl.norririo.treespot.appMapComponent.features.map.selectedTrips

import kotlinx.coroutines.coroutineScope
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.appMapComponent.features.map.segments.SegmentProvider
import pl.norririo.treespot.appMapComponent.features.map.segments.SegmentStylist
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class SelectedTripRepository(
    val tripRepository: TripRepository,
    val segmentProvider: SegmentProvider
) {

    /**
     * Runs the trip query and then the segment lookup, one after the other; the position is passed
     * through unchanged.
     */
    suspend fun getFor(position: LatLng, ids: List<ItemId>) = coroutineScope<SelectedAppTrips> {
        // A single Ids modifier, shared by the trip SQL and the segment lookup below.
        val modifiers = listOf(ItemModifier.Ids(ids))
        val sql = SqlItemModifierCreator.createSql(
            ItemSqlBuilder().withSimple().withTripAttributes(),
            modifiers
        )
        val trips = tripRepository.getTrips(sql, null)
        val segments =
            segmentProvider.get(modifiers,
                stylists = *arrayOf<SegmentStylist>(object : SegmentStylist {
                    override fun applyStyle(styledSegments: List<StyledSegment>) {
                        styledSegments.forEach { segment -> segment.applyWidth(3f) }
                    }
                }))
        return@coroutineScope SelectedAppTrips(trips, segments, position)
    }

}
