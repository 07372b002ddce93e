/*
 * Shows category rows in an expandable list and keeps the same row objects so their check state
 * can be read back. initialize has to run first, because renderCategories, collapseAll and
 * clearCheckboxes all use the lateinit adapter. Before any render, gatherSelected returns an empty
 * list.
 */
package pl.norririo.treespot.appCategories

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/** A filter's category tree: top categories that expand to their checkable subcategories. */
class CategoryHierarchyList(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private lateinit var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>
    /**
     * The rows last passed to renderCategories, kept so clearing and gathering act on the objects
     * the adapter shows.
     */
    private var parents: List<CategoryHierarchyViewParent> = emptyList()

    fun initialize(manager: ExpandableViewHolderManager<CategoryHierarchyViewParent, CheckableCategoryChild>) {
        itemAdapter = BaseExpandableRecyclerAdapter(manager)
        layoutManager = LinearLayoutManager(context)
        adapter = itemAdapter
    }

    fun renderCategories(categories: List<CategoryHierarchyViewParent>) {
        parents = categories
        itemAdapter.setParentList(categories)
    }

    fun collapseAll() = itemAdapter.collapseAllParents()

    /** Unticks every category. */
    fun clearCheckboxes() {
        parents.forEach { it.setIsCheckedForAll(false) }
        // The rows were changed in place, not replaced, so the whole adapter is told to rebind.
        itemAdapter.notifyDataSetChanged()
    }

    /** Ids of the checked categories. */
    fun gatherSelected(): List<Int> = parents.flatMap { it.selectedIds() }
}
