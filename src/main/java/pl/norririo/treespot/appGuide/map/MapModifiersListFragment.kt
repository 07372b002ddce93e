/*
 * Shows a checkbox for each place category, ticked from the map view model's current filter. On
 * Confirm it hands the ticked ids to that view model and goes back. The view model is shared
 * through the feature_cumulative_map navigation graph, so the map reloads its places and events
 * with the new categories.
 */
package pl.norririo.treespot.appGuide.map

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navGraphViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.modifier.addCategoryCheckBoxes
import pl.norririo.treespot.appGuide.place.modifier.checkedCategoryIds
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

/** The guide map's filter: the place categories whose places and events stay on the map. */
class MapModifiersListFragment : Fragment(R.layout.fragment_place_modifiers) {

    /**
     * Scoped to the feature_cumulative_map graph, so this is the same instance the map screen
     * uses.
     */
    private val viewModel: CumulativeMapViewModel by navGraphViewModel(R.id.feature_cumulative_map)
    private val categoryRepository: CategoryRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<LinearLayout>(R.id.place_modifiers_categories)
        // The category lookup suspends, so the boxes are added in a coroutine tied to the view's
        // lifecycle.
        viewLifecycleOwner.lifecycleScope.launch { container.addCategoryCheckBoxes(categoryRepository, CategoryType.PLACE, viewModel.categoryFilter) }
        view.findViewById<View>(R.id.place_modifiers_confirm).onClick {
            // Passes the raw ids, not modifiers; an empty list clears the filter.
            viewModel.filterCategories(container.checkedCategoryIds())
            findNavController().popBackStack()
        }
    }
}
