package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** What a filter screen shows for one modifier the database offers. */
sealed class ModifierViewRepresentation {
    /** A choice such as a sort order; the screen sets its name. */
    class Simple(val itemModifier: ItemModifier, var nameResource: Int, val isApplied: Boolean) : ModifierViewRepresentation()

    class Category(val categoryHierarchy: CategoryHierarchy, val selectedCategories: List<Int>) : ModifierViewRepresentation()

    /** The range offered, in metres, and the part of it now chosen (null: all of it). */
    class TripDistance(val minMeters: Int, val maxMeters: Int, val selected: ItemModifier.DistanceRange?) : ModifierViewRepresentation()

    /** The range offered, in minutes, and the part of it now chosen (null: all of it). */
    class TripDuration(val minMinutes: Int, val maxMinutes: Int, val selected: ItemModifier.DurationRange?) : ModifierViewRepresentation()
}
