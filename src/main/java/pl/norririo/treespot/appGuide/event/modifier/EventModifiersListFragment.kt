package pl.norririo.treespot.appGuide.event.modifier

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.place.modifier.addCategoryCheckBoxes
import pl.norririo.treespot.appGuide.place.modifier.checkedCategoryIds
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** The event list's filter: the event categories to keep; Confirm reloads the list with them. */
internal class EventModifiersListFragment : Fragment(R.layout.fragment_place_modifiers) {

    private val eventListViewModel: EventListViewModel by navGraphViewModels(R.id.feature_events)
    private val categoryRepository: CategoryRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<LinearLayout>(R.id.place_modifiers_categories)
        val selected = eventListViewModel.currentModifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categoryIds }
        viewLifecycleOwner.lifecycleScope.launch { container.addCategoryCheckBoxes(categoryRepository, CategoryType.EVENT, selected) }
        view.findViewById<View>(R.id.place_modifiers_confirm).onClick {
            val ids = container.checkedCategoryIds()
            eventListViewModel.onModifiersConfirmed(if (ids.isEmpty()) emptyList() else listOf(ItemModifier.Category(ids)))
            findNavController().popBackStack()
        }
    }
}
