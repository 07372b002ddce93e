/*
 * Loads trips by turning each result row into a Trip. One overload takes a ready query and an
 * optional row cap. The other builds that query from modifiers over
 * ItemSqlBuilder().withTripAttributes() and forwards to the first.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.SqlQuery
import pl.norririo.treespot.guideCommon.item.ItemRow
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.trip.Trip

class TripRepository {

    /** Runs a query made from ItemSqlBuilder().withTripAttributes(), keeping at most `limit` rows. */
    suspend fun getTrips(query: SqlQuery, limit: Int?): List<Trip> {
        // A cap wraps the query as a subquery and appends the cap as one more string argument. For
        // example, limit 5 adds "5" to query.args. A null limit runs the query unchanged.
        val limited = if (limit == null) query else SqlQuery("SELECT * FROM (${query.sql}) LIMIT ?", query.args + limit.toString())
        // Trip reads both ItemRow and its own columns from the same cursor row.
        return TreespotDatabaseManager.query(limited) { Trip(ItemRow(it), it) }
    }

    suspend fun getTrips(modifiers: List<ItemModifier>, limit: Int? = null): List<Trip> =
        getTrips(SqlItemModifierCreator.createSql(ItemSqlBuilder().withTripAttributes(), modifiers), limit)
}
