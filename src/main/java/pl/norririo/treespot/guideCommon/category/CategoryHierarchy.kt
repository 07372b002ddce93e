/*
 * Either one flat list of categories, or a list of parents that each hold their children.
 */
package pl.norririo.treespot.guideCommon.category

sealed class CategoryHierarchy {
    class Single(val categories: List<Category>) : CategoryHierarchy()
    class Double(val categories: List<ParentCategory>) : CategoryHierarchy()
}
