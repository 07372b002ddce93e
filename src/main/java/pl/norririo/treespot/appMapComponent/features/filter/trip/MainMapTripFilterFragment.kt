/*
 * Shows the trip filter on the main map: a distance picker, a duration picker and a checkable
 * category tree, all built from the filter view model's state. When a confirmed filtering event
 * arrives, it collects the chosen modifiers and passes them to the map view model to reload
 * segments. Snapshot saving and loading go through the filter view model, and defaults come from
 * the map view model's current trip modifiers. The picker widgets exist only after a render has
 * received their representations, so gatherModifiers must not run before that.
 */
package pl.norririo.treespot.appMapComponent.features.filter.trip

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
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapTripFilterBinding
import pl.norririo.treespot.appMapComponent.features.filter.shared.ModifiersFragment
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.application_core.modifier.FilteringEvent
import pl.norririo.treespot.application_core.modifier.ModifierViewState
import pl.norririo.treespot.application_core.tripDistancePicker.TripDistancePickerWidget
import pl.norririo.treespot.application_core.tripDurationPicker.TripDurationPickerWidget
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class MainMapTripFilterFragment : ModifiersFragment() {

    private val viewBinding by lazyFragment { FragmentMainMapTripFilterBinding.inflate(layoutInflater) }

    /**
     * Koin's sharedViewModel takes the instance from the activity, so other fragments in the same
     * activity see the same state, snapshot and events.
     */
    private val filterViewModel: MainMapTripFilterViewModel by sharedViewModel()

    private val mapViewModel: MainMapAndroidViewModel by sharedViewModel()

    /**
     * Assigned on each TripDistance render; accessing it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var distancePickerWidget: TripDistancePickerWidget

    private lateinit var durationPickerWidget: TripDurationPickerWidget

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass result is discarded, and the lazily built binding root becomes the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // LiveData delivers only once the view lifecycle is STARTED, which comes after this
        // callback, so the initialize call below runs before the first render.
        filterViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        resolveEvents()
        with(viewBinding) {
            categoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
            // Clearing only unchecks categories; the distance and duration pickers keep their
            // values.
            tripModifiersClearButton.onClick {
                viewBinding.categoriesLayout.clearCheckboxes()
            }
        }
    }

    private fun resolveEvents() {
        // Collection is bound to the view lifecycle scope, so it is cancelled when the view is
        // destroyed and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            filterViewModel.eventsFlow.collect { event ->
                when (event) {
                    // Only confirmation reloads the map; every other event is ignored here.
                    FilteringEvent.Confirmed -> filterChangesConfirmed()
                    else -> {}
                }
            }
        }
    }

    internal fun filterChangesConfirmed() {
        mapViewModel.reloadSegments(gatherModifiers())
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        filterViewModel.loadForModifiers(modifiersToLoad)
    }

    override fun getSnapshot(): List<ItemModifier> = filterViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        filterViewModel.snapshot = snapshot
    }

    /**
     * Modifiers are added in order: distance, duration, category. A picker is included only when
     * it is not at its default. For example, with both pickers at default and nothing checked, the
     * result is [CategoryIds([-1])], so a category modifier is always present.
     */
    override fun gatherModifiers(): List<ItemModifier> {
        val selectedModifiers = arrayListOf<ItemModifier>()

        viewBinding.categoriesLayout.gatherSelected().let { selectedCategories ->
            if (!distancePickerWidget.isDefault()) selectedModifiers.add(distancePickerWidget.itemModifier)
            if (!durationPickerWidget.isDefault()) selectedModifiers.add(durationPickerWidget.itemModifier)
            if (selectedCategories.isNotEmpty())
                selectedModifiers.add(ItemModifier.Category(selectedCategories))
            else
                selectedModifiers.add(ItemModifier.CategoryIds(listOf(-1)))
        }

        return selectedModifiers
    }

    override fun getDefaults(): List<ItemModifier> {
        return mapViewModel.currentTripModifiers
    }

    /**
     * Each representation rebuilds only its own part of the view, and representation types not
     * handled here are skipped.
     */
    internal fun renderViewState(modifierViewState: ModifierViewState) {
        // Animates the layout changes made by the rendering below on the next frame.
        TransitionManager.beginDelayedTransition(viewBinding.root)

        modifierViewState.modifiers.forEach {
            when (it) {
                is ModifierViewRepresentation.Category -> {
                    renderCategoryView(it)
                }
                is ModifierViewRepresentation.TripDistance -> renderTripDistanceView(it)
                is ModifierViewRepresentation.TripDuration -> renderTripDurationView(it)
                else -> {}
            }
        }
    }

    private fun renderTripDistanceView(
        it: ModifierViewRepresentation.TripDistance
    ) {
        // A new widget is created on every render and bound to the same views, replacing the
        // previous instance.
        distancePickerWidget = TripDistancePickerWidget(
            viewBinding.mapTripRangePicker,
            viewBinding.mapTripRangePickerLabel,
            it
        )
    }

    private fun renderTripDurationView(
        duration: ModifierViewRepresentation.TripDuration
    ) {
        durationPickerWidget = TripDurationPickerWidget(
            viewBinding.mapTripDurationPicker,
            viewBinding.mapTripDurationPickerLabel,
            duration
        )
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        // Category rendering runs in a coroutine, so it can finish after the pickers from the same
        // render. The tree is collapsed after every render, so it always starts folded.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            CategoryHierarchyViewParent.from(
                categoryHierarchy = categoryView.categoryHierarchy,
                selectedCategories = categoryView.selectedCategories
            ).let {
                viewBinding.categoriesLayout.renderCategories(it)

                viewBinding.categoriesLayout.collapseAll()
            }
        }
    }
}
