/*
 * A base for a list's category filter screen; subclasses give the category type and link it to
 * their list's modifiers. It ticks the categories already present in the list's Category
 * modifiers. On Confirm it returns one Category modifier with the ticked ids, then goes back.
 */
package pl.norririo.treespot.appGuide.place.modifier

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** A list's filter: the categories of [type] to keep; Confirm hands them to the list, which reloads with them. */
internal abstract class CategoryModifiersListFragment(private val type: CategoryType) : Fragment(R.layout.fragment_place_modifiers) {

    private val categoryRepository: CategoryRepository by inject()

    /** The modifiers the list applies now. */
    protected abstract val currentModifiers: List<ItemModifier>

    protected abstract fun onModifiersConfirmed(modifiers: List<ItemModifier>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<LinearLayout>(R.id.place_modifiers_categories)
        // The ids of every Category modifier are merged, so modifiers with ids [1] and [2] tick
        // both.
        val selected = currentModifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categoryIds }
        viewLifecycleOwner.lifecycleScope.launch { container.addCategoryCheckBoxes(categoryRepository, type, selected) }
        view.findViewById<View>(R.id.place_modifiers_confirm).onClick {
            val ids = container.checkedCategoryIds()
            // With nothing ticked the list gets no modifiers rather than an empty Category. For
            // example, [] gives emptyList(), and [3, 5] gives [Category([3, 5])].
            onModifiersConfirmed(if (ids.isEmpty()) emptyList() else listOf(ItemModifier.Category(ids)))
            findNavController().popBackStack()
        }
    }
}
