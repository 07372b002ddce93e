/*
 * Turns a list of item modifiers into conditions and orderings on an ItemSqlBuilder, then builds
 * the query.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.SqlQuery
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

object SqlItemModifierCreator {

    fun createSql(builder: ItemSqlBuilder, modifiers: List<ItemModifier>): SqlQuery {
        // Modifiers are applied in list order onto the caller's builder, which this call changes.
        // A builder reused for a second call keeps the first call's conditions.
        modifiers.forEach { apply(builder, it) }
        return builder.build()
    }

    private fun apply(builder: ItemSqlBuilder, modifier: ItemModifier) {
        // The when covers every subclass of the sealed class, so a new modifier kind needs a
        // branch here. An empty Category list adds no condition; CategoryIds is passed on even
        // when empty.
        when (modifier) {
            is ItemModifier.Id -> builder.where("item.id = ?", modifier.itemId.rawValue)
            is ItemModifier.Ids -> builder.whereIn("item.id", modifier.ids.map { it.rawValue })
            is ItemModifier.Category -> if (modifier.categoryIds.isNotEmpty()) inCategories(builder, modifier.categoryIds)
            is ItemModifier.CategoryIds -> inCategories(builder, modifier.ids)
            is ItemModifier.Favourites -> builder.where("item.id IN (SELECT item_id FROM planner)")
            is ItemModifier.WithPosition -> builder.where("item.lat IS NOT NULL AND item.lng IS NOT NULL")
            is ItemModifier.DistanceRange ->
                builder.where("trip.distance BETWEEN ? AND ?", modifier.minMeters, modifier.maxMeters)
            is ItemModifier.DurationRange ->
                builder.where("trip.duration BETWEEN ? AND ?", modifier.minMinutes, modifier.maxMinutes)
            is ItemModifier.Sort.Rating -> builder.orderBy("item.rating DESC")
            is ItemModifier.Sort.Weight -> builder.orderBy("item.weight DESC")
        }
    }

    /**
     * Matches items linked to any of the ids, or to a direct child of one of them.
     */
    private fun inCategories(builder: ItemSqlBuilder, ids: List<Int>) {
        // joinToString's default separator gives one "?" per id, so [4, 7] becomes "?, ?".
        val marks = ids.joinToString { "?" }
        // The marks appear twice, so the ids are bound twice: [4, 7] binds 4, 7, 4, 7.
        builder.where(
            "item.id IN (SELECT item_id FROM item_category JOIN category ON category.id = item_category.category_id " +
                "WHERE category.id IN ($marks) OR category.parent_id IN ($marks))",
            *(ids + ids).toTypedArray()
        )
    }
}
