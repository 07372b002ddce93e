/*
 * Builds the filter screen's entries. It reads the modifier rows offered for a category type in
 * position order, turns each into a representation, and marks what the given modifiers already
 * apply. CATEGORY rows also load the category hierarchy through CategoryRepository.
 */
package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.string
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** The modifiers the database offers for a kind of item, shown against the ones now applied. */
class ModifierRepresentationRepository(private val categoryRepository: CategoryRepository) {

    suspend fun get(categoryType: CategoryType, modifiers: List<ItemModifier>): List<ModifierViewRepresentation> {
        val rows = TreespotDatabaseManager.query(
            "SELECT kind, value FROM modifier WHERE category_type = ? ORDER BY position", listOf(categoryType.name)
        ) { it.string("kind") to it.string("value") }
        // Only the first Sort among the applied modifiers counts.
        val appliedSort = modifiers.filterIsInstance<ItemModifier.Sort>().firstOrNull()
        // The offered sorts that parse, in row order; the first one counts as applied when no sort
        // is applied.
        val sorts = rows.filter { it.first == "SORT" }.mapNotNull { sortOf(it.second) }
        // One entry per row, in order; rows of an unknown kind or with an unknown sort value are
        // dropped by mapNotNull.
        return rows.mapNotNull { (kind, value) ->
            val range = value.split(',').mapNotNull { it.trim().toIntOrNull() }
            // DISTANCE and DURATION values must hold at least two integers, min then max: "0,
            // 5000" parses to [0, 5000]. The selected part is the first matching range modifier,
            // or null. sorts.first() is never reached on an empty list, because that branch runs
            // only when the current row parses to a sort.
            when (kind) {
                "SORT" -> sortOf(value)?.let { ModifierViewRepresentation.Simple(it, 0, it == (appliedSort ?: sorts.first())) }
                "CATEGORY" -> categories(categoryType, modifiers)
                "DISTANCE" -> ModifierViewRepresentation.TripDistance(range[0], range[1], modifiers.filterIsInstance<ItemModifier.DistanceRange>().firstOrNull())
                "DURATION" -> ModifierViewRepresentation.TripDuration(range[0], range[1], modifiers.filterIsInstance<ItemModifier.DurationRange>().firstOrNull())
                else -> null
            }
        }
    }

    /**
     * Unknown values give null, so the row is skipped.
     */
    private fun sortOf(value: String): ItemModifier.Sort? = when (value) {
        "RATING" -> ItemModifier.Sort.Rating
        "WEIGHT" -> ItemModifier.Sort.Weight
        else -> null
    }

    /** Every category counts as selected until a category modifier names some. */
    private suspend fun categories(type: CategoryType, modifiers: List<ItemModifier>): ModifierViewRepresentation.Category {
        // Each CATEGORY row runs a fresh category query.
        val hierarchy = categoryRepository.getCategories(type)
        // Both levels count: a parent 1 with children 2 and 3 gives [1, 2, 3].
        val all = when (hierarchy) {
            is CategoryHierarchy.Single -> hierarchy.categories.map { it.id }
            is CategoryHierarchy.Double -> hierarchy.categories.flatMap { listOf(it.id) + it.children.map { child -> child.id } }
        }
        // Ids from Category and CategoryIds modifiers are merged, with duplicates kept.
        val chosen = modifiers.flatMap {
            when (it) {
                is ItemModifier.Category -> it.categoryIds
                is ItemModifier.CategoryIds -> it.ids
                else -> emptyList()
            }
        }
        return ModifierViewRepresentation.Category(hierarchy, chosen.ifEmpty { all })
    }
}
