package pl.norririo.treespot.guideCommon.modifier

import kotlinx.serialization.Serializable
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * One condition or order on a list of items; SqlItemModifierCreator turns a list of them into SQL.
 */
@Serializable
sealed class ItemModifier {
    @Serializable
    data class Id(val itemId: ItemId) : ItemModifier()

    @Serializable
    data class Ids(val ids: List<ItemId>) : ItemModifier()

    /** Items in any of these categories or their subcategories; an empty list filters nothing. */
    @Serializable
    data class Category(val categoryIds: List<Int>) : ItemModifier()

    @Serializable
    data class CategoryIds(val ids: List<Int>) : ItemModifier()

    @Serializable
    object Favourites : ItemModifier()

    @Serializable
    object WithPosition : ItemModifier()

    /** Trip distance in metres, both ends included. */
    @Serializable
    data class DistanceRange(val minMeters: Int, val maxMeters: Int) : ItemModifier()

    /** Trip duration in minutes, both ends included. */
    @Serializable
    data class DurationRange(val minMinutes: Int, val maxMinutes: Int) : ItemModifier()

    @Serializable
    sealed class Sort : ItemModifier() {
        @Serializable
        object Rating : Sort()

        @Serializable
        object Weight : Sort()
    }
}
