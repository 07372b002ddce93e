/*
 * Records a map tap: where it happened and which segment ids were hit. getSelectedTrips turns
 * those ids into an SQL condition over trip_segment and combines it with the modifiers. It runs
 * the query through TripRepository and keeps only the matching trip ids, together with the tap
 * position.
 */
package pl.norririo.treespot.guideCommon.segment.selected

import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/** Segments the user tapped at `position`. */
class SelectedSegments(val position: LatLng, val segments: List<SegmentIdentifier>, val routerType: RouterType) {

    class SelectedTrips(val position: LatLng, val tripsIds: List<ItemId>)

    fun isEmpty() = segments.isEmpty()

    /** The trips, among those the modifiers allow, that run over the tapped segments. */
    suspend fun getSelectedTrips(tripRepository: TripRepository, modifiers: List<ItemModifier>): SelectedTrips {
        /**
         * The raw ints become both the placeholder count and the bound arguments, in the same
         * order.
         */
        val ids = segments.map { it.rawValue }
        val builder = ItemSqlBuilder().withTripAttributes()
            .where("item.id IN (SELECT trip_id FROM trip_segment WHERE segment_id IN (${ids.joinToString { "?" }}))", *ids.toTypedArray())
        /**
         * A null limit returns every trip that runs over any tapped segment and passes the
         * modifiers.
         */
        val trips = tripRepository.getTrips(SqlItemModifierCreator.createSql(builder, modifiers), null)
        return SelectedTrips(position, trips.map { it.id })
    }
}
