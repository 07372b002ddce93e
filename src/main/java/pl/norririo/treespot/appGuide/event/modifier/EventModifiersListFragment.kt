/*
 * Connects the category filter screen to the event list's view model, shared through the
 * feature_events navigation graph.
 */
package pl.norririo.treespot.appGuide.event.modifier

import androidx.navigation.navGraphViewModels
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.place.modifier.CategoryModifiersListFragment
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** The event list's filter: the event categories to keep; Confirm reloads the list with them. */
internal class EventModifiersListFragment : CategoryModifiersListFragment(CategoryType.EVENT) {

    /**
     * Scoped to the navigation graph, so every fragment asking for it under that graph gets this
     * same instance.
     */
    private val eventListViewModel: EventListViewModel by navGraphViewModels(R.id.feature_events)

    /**
     * Read through on each access, so the screen sees the modifiers last confirmed.
     */
    override val currentModifiers: List<ItemModifier> get() = eventListViewModel.currentModifiers

    override fun onModifiersConfirmed(modifiers: List<ItemModifier>) = eventListViewModel.onModifiersConfirmed(modifiers)
}
