package pl.norririo.treespot.appGuide.place.modifier

import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.view.children
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

/**
 * Adds a checkbox per category of [type] (a double hierarchy's parents, each followed by its
 * children), ticked when its id is in [selected]; each checkbox's tag is its category id.
 */
internal suspend fun LinearLayout.addCategoryCheckBoxes(categoryRepository: CategoryRepository, type: CategoryType, selected: List<Int>) {
    val categories = when (val hierarchy = categoryRepository.getCategories(type)) {
        is CategoryHierarchy.Single -> hierarchy.categories
        is CategoryHierarchy.Double -> hierarchy.categories.flatMap { listOf(it) + it.children }
    }
    categories.forEach {
        addView(CheckBox(context).apply { text = it.name; tag = it.id; isChecked = it.id in selected })
    }
}

/** The category ids of the ticked checkboxes that [addCategoryCheckBoxes] added. */
internal fun LinearLayout.checkedCategoryIds(): List<Int> =
    children.filterIsInstance<CheckBox>().filter { it.isChecked }.map { it.tag as Int }.toList()
