/*
 * Queries items of the place type, narrowed and ordered by item modifiers.
 */
package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.ItemRow
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.place.Place

class PlaceRepository {

    suspend fun getPlaces(modifiers: List<ItemModifier>, limit: Int? = null): List<Place> {
        // ofType keeps only rows of TYPE before the modifiers add their conditions.
        val builder = ItemSqlBuilder().withSimple().ofType(TYPE).limit(limit)
        return TreespotDatabaseManager.query(SqlItemModifierCreator.createSql(builder, modifiers)) { Place(ItemRow(it)) }
    }

    /**
     * Unlike getPlaces(...).single(), a missing id gives null instead of throwing.
     */
    suspend fun getPlace(id: ItemId): Place? = getPlaces(listOf(ItemModifier.Id(id))).firstOrNull()

    internal companion object {
        const val TYPE = "PLACE"
    }
}
