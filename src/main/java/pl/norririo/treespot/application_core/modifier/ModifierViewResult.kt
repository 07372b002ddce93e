/*
 * Reducers for the filter state. Loaded replaces the list of modifier representations.
 * ResetToDefault rebuilds each representation already in the state from the default modifiers: it
 * keeps bounds and hierarchies and resets only the selection.
 */
package pl.norririo.treespot.application_core.modifier

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation as Representation

sealed class ModifierViewResult : ViewResult<ModifierViewState> {

    class Loaded(private val representations: List<Representation>) : ModifierViewResult() {
        override fun toViewState(oldState: ModifierViewState) = oldState.copy(modifiers = representations)
    }

    /** The same choices, set back to the default modifiers (all categories, full ranges, first sort). */
    class ResetToDefault(private val defaultModifiers: List<ItemModifier>) : ModifierViewResult() {
        override fun toViewState(oldState: ModifierViewState): ModifierViewState {
            // The sort to mark is the first default Sort. If the defaults have none, it is the
            // first simple option's modifier; with simple options [A, B], A is selected.
            val sort = defaultModifiers.filterIsInstance<ItemModifier.Sort>().firstOrNull()
                ?: oldState.modifiers.filterIsInstance<Representation.Simple>().firstOrNull()?.itemModifier
            return oldState.copy(modifiers = oldState.modifiers.map {
                // A range with no matching default gets a null selection, which the range pickers
                // show as their full range.
                when (it) {
                    is Representation.Simple -> Representation.Simple(it.itemModifier, it.nameResource, it.itemModifier == sort)
                    is Representation.Category -> Representation.Category(it.categoryHierarchy, defaultCategories(it.categoryHierarchy))
                    is Representation.TripDistance ->
                        Representation.TripDistance(it.minMeters, it.maxMeters, defaultModifiers.filterIsInstance<ItemModifier.DistanceRange>().firstOrNull())
                    is Representation.TripDuration ->
                        Representation.TripDuration(it.minMinutes, it.maxMinutes, defaultModifiers.filterIsInstance<ItemModifier.DurationRange>().firstOrNull())
                }
            })
        }

        private fun defaultCategories(hierarchy: CategoryHierarchy) =
            defaultModifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categoryIds }.ifEmpty {
                when (hierarchy) {
                    is CategoryHierarchy.Single -> hierarchy.categories.map { it.id }
                    is CategoryHierarchy.Double -> hierarchy.categories.flatMap { listOf(it.id) + it.children.map { child -> child.id } }
                }
            }
    }
}
