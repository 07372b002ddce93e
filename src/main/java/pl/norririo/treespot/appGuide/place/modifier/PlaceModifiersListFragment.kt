/*
 * Binds the place list's filter screen to PlaceListViewModel for place categories.
 */
package pl.norririo.treespot.appGuide.place.modifier

import androidx.navigation.fragment.navGraphViewModel
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** The place list's filter: the place categories to keep; Confirm reloads the list with them. */
internal class PlaceModifiersListFragment : CategoryModifiersListFragment(CategoryType.PLACE) {

    /**
     * Scoped to the feature_places graph, so it reaches the view model the place list shows, and
     * Confirm reloads that list.
     */
    private val placeListViewModel: PlaceListViewModel by navGraphViewModel(R.id.feature_places)

    override val currentModifiers: List<ItemModifier> get() = placeListViewModel.currentModifiers

    override fun onModifiersConfirmed(modifiers: List<ItemModifier>) = placeListViewModel.onModifiersConfirmed(modifiers)
}
