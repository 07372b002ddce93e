/*
 * Builds expandable rows from a category hierarchy and the selected ids, and reads the selection
 * back as ids. For a single-level hierarchy, from checks a row when its own id is selected. For
 * two levels, it checks a child when either the child or its parent is selected. A parent row
 * counts as checked only when it has children and all of them are checked. selectedIds returns the
 * checked children's ids, so a fully checked parent yields its children, not its own id.
 */
package pl.norririo.treespot.appCategories.viewEntity

import com.bignerdranch.expandablerecyclerview.model.Parent
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.ParentCategory
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/** A top category row of a filter's category tree, with its checkable subcategories. */
class CategoryHierarchyViewParent(
    val parentCategory: Category,
    private val children: List<CheckableCategoryChild>,
    var isChecked: Boolean,
) : Parent<CheckableCategoryChild> {

    /**
     * Resolved once, at construction, at medium size.
     */
    val photo: Photo = parentCategory.getIconPhoto(ImageSize.MEDIUM)
    val hasAnyChildren get() = children.isNotEmpty()
    /**
     * False for a row with no children, although all over an empty list would be true.
     */
    val allChildrenChecked get() = hasAnyChildren && children.all { it.isChecked }
    val anyChildrenChecked get() = children.any { it.isChecked }
    val noneChildrenChecked get() = children.none { it.isChecked }

    /**
     * Sets the row and every child alike without notifying any adapter;
     * CategoryHierarchyList.clearCheckboxes does that after calling it.
     */
    fun setIsCheckedForAll(checked: Boolean) {
        isChecked = checked
        children.forEach { it.isChecked = checked }
    }

    /** The ids this row stands for when the filter is confirmed: its checked subcategories, or itself. */
    fun selectedIds(): List<Int> =
        if (hasAnyChildren) children.filter { it.isChecked }.map { it.child.id }
        else listOfNotNull(parentCategory.id.takeIf { isChecked })

    override fun getChildList(): List<CheckableCategoryChild> = children

    override fun isInitiallyExpanded() = false

    companion object {
        fun from(categoryHierarchy: CategoryHierarchy, selectedCategories: List<Int>): List<CategoryHierarchyViewParent> =
            when (categoryHierarchy) {
                is CategoryHierarchy.Single -> categoryHierarchy.categories.map {
                    // Rows without children, checked by their own id.
                    CategoryHierarchyViewParent(it, emptyList(), it.id in selectedCategories)
                }
                is CategoryHierarchy.Double -> categoryHierarchy.categories.map { parent: ParentCategory ->
                    val children = parent.children.map {
                        // A selected parent id checks all its children; e.g. selecting [5], where
                        // parent 5 has children 7 and 8, checks both.
                        CheckableCategoryChild(it, it.id in selectedCategories || parent.id in selectedCategories)
                    }
                    // E.g. child 7 checked and child 8 unchecked leave the row unchecked, and
                    // selectedIds later gives [7].
                    CategoryHierarchyViewParent(parent, children, children.isNotEmpty() && children.all { it.isChecked })
                }
            }
    }
}
