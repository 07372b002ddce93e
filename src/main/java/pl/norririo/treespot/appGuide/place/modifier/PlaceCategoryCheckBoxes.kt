package pl.norririo.treespot.appGuide.place.modifier

import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.view.children
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

/**
 * Adds a checkbox per place category (a double hierarchy's parents, each followed by its
 * children), ticked when its id is in [selected]; each checkbox's tag is its category id.
 */
internal suspend fun LinearLayout.addPlaceCategoryCheckBoxes(categoryRepository: CategoryRepository, selected: List<Int>) {
    val categories = when (val hierarchy = categoryRepository.getCategories(CategoryType.PLACE)) {
        is CategoryHierarchy.Single -> hierarchy.categories
        is CategoryHierarchy.Double -> hierarchy.categories.flatMap { listOf(it) + it.children }
    }
    categories.forEach {
        addView(CheckBox(context).apply { text = it.name; tag = it.id; isChecked = it.id in selected })
    }
}

/** The category ids of the ticked checkboxes that [addPlaceCategoryCheckBoxes] added. */
internal fun LinearLayout.checkedCategoryIds(): List<Int> =
    children.filterIsInstance<CheckBox>().filter { it.isChecked }.map { it.tag as Int }.toList()
