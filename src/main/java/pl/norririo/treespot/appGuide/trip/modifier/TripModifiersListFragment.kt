/*
 * Lets the user set trip filters (distance, duration, categories) and a sort order, then passes
 * the gathered modifiers to the trip list and leaves the screen. Two view models scoped to the
 * feature_trips navigation graph are shared. The modifiers view model loads state and holds a
 * snapshot, while the trip list view model supplies defaults and receives the result. Each
 * observed view state is split into entries and each entry is built into its widget. The picker
 * widgets built there are read back by gatherModifiers, so a view state must be rendered before
 * the user confirms.
 */
package pl.norririo.treespot.appGuide.trip.modifier

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navGraphViewModel
import androidx.navigation.navGraphViewModels
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appCategories.CategoryHierarchyList
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.appCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.application_core.modifier.ModifierViewState
import pl.norririo.treespot.application_core.tripDistancePicker.TripDistancePickerWidget
import pl.norririo.treespot.application_core.tripDurationPicker.TripDurationPickerWidget
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class TripModifiersListFragment : ModifiersFragment(R.layout.fragment_trip_modifiers) {

    /**
     * Assigned only in renderTripDistanceView, so reading it before a TripDistance entry has been
     * rendered throws UninitializedPropertyAccessException.
     */
    private lateinit var distancePickerWidget: TripDistancePickerWidget
    private lateinit var durationPickerWidget: TripDurationPickerWidget
    /**
     * Scoped to the feature_trips graph, so this instance outlives this fragment and is shared
     * with the trip list screen that consumes the result.
     */
    private val tripViewModel by navGraphViewModels<TripListViewModel>(R.id.feature_trips)
    private val tripModifiersViewModel by navGraphViewModel<TripModifiersViewModel>(R.id.feature_trips)
    private var isCategorySingle: Boolean = true

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        tripModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    override fun getSnapshot(): List<ItemModifier>? {
        return tripModifiersViewModel.snapshot
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        tripModifiersViewModel.snapshot = snapshot
    }

    /**
     * Defaults are the trip list's currently applied modifiers, not the modifiers view model's
     * state.
     */
    override val defaults: List<ItemModifier>?
        get() = tripViewModel.currentModifiers

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
        // Delivery waits for the started state, so it comes after the category list below is
        // initialized.
        tripModifiersViewModel.viewStateData.observeSkipNull(
            viewLifecycleOwner,
            ::renderViewState
        )
        // The list must have its view holder manager before renderCategories hands it data.
        requireView().findViewById<CategoryHierarchyList>(R.id.trip_double_categories_layout)
            .initialize(
                CheckableCategoryHierarchyViewHolderManager(
                    layoutInflater
                )
            )

        // The order matters: the modifiers are read from the live views before popBackStack tears
        // them down.
        requireView().findViewById<MaterialButton>(R.id.trip_modifiers_confirm).onClick {
            val tripModifiers = gatherModifiers()
            tripViewModel.loadWithModifiers(tripModifiers)
            findNavController().popBackStack()
        }

        requireView().findViewById<MaterialButton>(R.id.trip_modifiers_clear_button).onClick {
            // Clearing restores the trip list's default modifiers, and the category selection is
            // reset in a separate call.
            tripModifiersViewModel.clearModifiers(tripViewModel.defaultModifiers)
            tripModifiersViewModel.resetCategories()
        }

    }

    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val list = arrayListOf<ItemModifier>()
        // A sort option must be checked, because a null tag cannot be cast to the non-null
        // ItemModifier and the cast throws.
        val sortType =
            requireView().findViewById<CheckableTextGroup>(R.id.trip_modifiers_sort_layout).checked?.tag as ItemModifier

        val doubleCheckedCategories =
            requireView().findViewById<CategoryHierarchyList>(R.id.trip_double_categories_layout)
                .gatherSelected()

        // Pickers are included only when they are moved off their defaults, while categories and
        // sort are always included. For example, if the distance is left at its default and the
        // duration is changed, the list is [duration, category, sort].
        if (distancePickerWidget.isDefault().not()) {
            list.add(distancePickerWidget.itemModifier)
        }
        if (durationPickerWidget.isDefault().not()) {
            list.add(durationPickerWidget.itemModifier)
        }
        list.add(ItemModifier.Category(doubleCheckedCategories))
        list.add(sortType)
        return list
    }

    internal fun renderViewState(viewState: ModifierViewState) {
        // The sort options are cleared first, so that rendering a new view state does not add a
        // second copy of each option.
        requireView().findViewById<CheckableTextGroup>(R.id.trip_modifiers_sort_layout)
            .removeAllViews()
        viewState.modifiers.forEach {
            // Entries of any other kind produce no view.
            when (it) {
                is ModifierViewRepresentation.Simple -> renderSimpleView(it)
                is ModifierViewRepresentation.Category -> renderCategoryView(it)
                is ModifierViewRepresentation.TripDistance -> renderTripDistanceView(it)
                is ModifierViewRepresentation.TripDuration -> renderTripDurationView(it)
                else -> {}
            }
        }
        // The confirm button only appears once a view state has been rendered.
        requireView().findViewById<MaterialButton>(R.id.trip_modifiers_confirm).showView()
    }

    private fun renderTripDistanceView(distance: ModifierViewRepresentation.TripDistance) {

        // Each render builds a new widget over the same views and replaces the previous reference.
        distancePickerWidget = TripDistancePickerWidget(
            requireView().findViewById(R.id.trip_range_picker),
            requireView().findViewById(R.id.trip_range_picker_label),
            distance
        )
    }

    private fun renderTripDurationView(duration: ModifierViewRepresentation.TripDuration) {
        durationPickerWidget = TripDurationPickerWidget(
            requireView().findViewById(R.id.trip_duration_picker),
            requireView().findViewById(R.id.trip_duration_picker_label),
            duration
        )
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {

        requireView().findViewById<TextView>(R.id.trip_modifiers_categories_label).showView()
        // The full hierarchy and the selected categories are combined into the parent entries the
        // list renders.
        val list = CategoryHierarchyViewParent.from(
            categoryView.categoryHierarchy,
            categoryView.selectedCategories
        )
        requireView().findViewById<CategoryHierarchyList>(R.id.trip_double_categories_layout)
            .renderCategories(list)
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {
        // Only Sort modifiers get a view here; other simple modifiers are ignored.
        when (val modifier = simpleView.itemModifier) {
            is ItemModifier.Sort -> {
                renderSortView(simpleView, modifier)
            }
            else -> {}
        }
    }

    private fun renderSortView(
        sortView: ModifierViewRepresentation.Simple,
        itemModifier: ItemModifier
    ) {

        when (itemModifier) {
            is ItemModifier.Sort.Rating -> {
                // This overwrites the label on the shared representation object itself. Sort types
                // other than Rating and Weight keep whatever label they already had.
                sortView.nameResource = R.string.local_powiat_nyski_sort_by_rating
                addSortView(sortView)
            }
            is ItemModifier.Sort.Weight -> {
                sortView.nameResource = R.string.local_powiat_nyski_sort_by_popularity
                addSortView(sortView)
            }
            else -> {
                addSortView(sortView)
            }
        }
    }

    private fun addSortView(sortView: ModifierViewRepresentation.Simple) {
        // Each option is themed with the single-choice style. Its tag holds the modifier so that
        // gatherModifiers can read the checked option back.
        val layout =
            CheckableText(ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText), null)
        layout.setText(sortView.nameResource)
        layout.isChecked = sortView.isApplied
        layout.tag = sortView.itemModifier
        requireView().findViewById<CheckableTextGroup>(R.id.trip_modifiers_sort_layout)
            .addView(layout)
    }

}
