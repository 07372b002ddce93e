package pl.norririo.treespot.appCategories.viewEntity

import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.ParentCategory

/** A top category and its subcategories with their check state, as a filter keeps them. */
class CategoryHierarchyParent(val category: ParentCategory, children: List<Category>) {
    class Child(val category: Category, var checked: Boolean = true)

    var checked: Boolean = true
    val children: List<Child> = children.map { Child(it) }
}
