package pl.norririo.treespot.appGuide.place.modifier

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
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

/** The place list's filter: the place categories to keep; Confirm reloads the list with them. */
internal class PlaceModifiersListFragment : Fragment(R.layout.fragment_place_modifiers) {

    private val placeListViewModel: PlaceListViewModel by navGraphViewModel(R.id.feature_places)
    private val categoryRepository: CategoryRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<LinearLayout>(R.id.place_modifiers_categories)
        val selected = placeListViewModel.currentModifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categoryIds }
        viewLifecycleOwner.lifecycleScope.launch { container.addCategoryCheckBoxes(categoryRepository, CategoryType.PLACE, selected) }
        view.findViewById<View>(R.id.place_modifiers_confirm).onClick {
            val ids = container.checkedCategoryIds()
            placeListViewModel.onModifiersConfirmed(if (ids.isEmpty()) emptyList() else listOf(ItemModifier.Category(ids)))
            findNavController().popBackStack()
        }
    }
}
