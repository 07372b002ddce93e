/*
 * Filters map places by category. It shows a checkable category hierarchy, rebuilds it from the
 * filter view model's state, and on a confirmed filtering event gathers the checked categories and
 * asks the map view model to reload points of interest. Snapshots are kept in the filter view
 * model and defaults come from the map view model's current place modifiers.
 */
package pl.norririo.treespot.appMapComponent.features.filter.place

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.appCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapPlaceFilterBinding
import pl.norririo.treespot.appMapComponent.features.filter.shared.ModifiersFragment
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.application_core.modifier.FilteringEvent
import pl.norririo.treespot.application_core.modifier.ModifierViewState
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

internal class MainMapPlaceFilterFragment : ModifiersFragment() {

    /**
     * Built on first access; onCreateView returns its root, so later calls reach the same inflated
     * views.
     */
    private val viewBinding: FragmentMainMapPlaceFilterBinding by lazyFragment { FragmentMainMapPlaceFilterBinding.inflate(layoutInflater) }

    private val filterViewModel: MainMapPlaceFilterViewModel by sharedViewModel<MainMapPlaceFilterViewModel>()
    private val mapViewModel: MainMapAndroidViewModel by sharedViewModel<MainMapAndroidViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observers are tied to viewLifecycleOwner. LiveData delivers only once that owner is
        // started, which comes after this method, so the layout initialization below always runs
        // before the first renderViewState.
        filterViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        resolveEvents()

        viewBinding.categoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
        viewBinding.placeModifiersClearButton.onClick {
            viewBinding.categoriesLayout.clearCheckboxes()
        }
    }

    private fun resolveEvents() {
        // Collection runs in the view lifecycle's scope and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            filterViewModel.eventsFlow.collect {
                // Every other event is ignored; only a confirmation triggers a reload.
                if (it == FilteringEvent.Confirmed) {
                    filterChangesConfirmed()
                }
            }
        }
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        filterViewModel.loadForModifiers(modifiersToLoad)
    }

    override fun getSnapshot(): List<ItemModifier> = filterViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        filterViewModel.snapshot = snapshot
    }

    /**
     * Always returns a one-element list, even when no category is checked, in which case the
     * Category modifier holds whatever gatherSelected returns for an empty selection.
     */
    override fun gatherModifiers(): List<ItemModifier> = mutableListOf<ItemModifier>().apply {
        add(ItemModifier.Category(viewBinding.categoriesLayout.gatherSelected()))
    }

    override fun getDefaults(): List<ItemModifier> = mapViewModel.currentPlaceModifiers

    private fun renderViewState(modifierViewState: ModifierViewState) {
        // Animates the layout changes made by the rendering calls that follow.
        TransitionManager.beginDelayedTransition(viewBinding.root)
        modifierViewState.modifiers.forEach { modifier ->
            when (modifier) {
                is ModifierViewRepresentation.Category -> renderCategoryView(modifier)
                else -> {}
            }
        }
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) = with(viewBinding.categoriesLayout) {
        renderCategories(CategoryHierarchyViewParent.from(categoryView.categoryHierarchy, categoryView.selectedCategories))
        // Each render collapses the whole hierarchy, so expanded groups are not kept across state
        // updates.
        collapseAll()
    }

    private fun filterChangesConfirmed() {
        // Sends the current checkbox selection, not the stored snapshot.
        mapViewModel.reloadPois(gatherModifiers())
    }
}
