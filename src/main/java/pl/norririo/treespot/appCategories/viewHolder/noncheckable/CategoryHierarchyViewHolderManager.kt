/*
 * Builds the rows of an expandable category list, where each parent holds checkable category
 * children. Parents always report view type 0 and children view type 1. Each create method
 * inflates its own row layout into a holder, gives it the manager's adapter, and returns it.
 */
package pl.norririo.treespot.appCategories.viewHolder.noncheckable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bignerdranch.expandablerecyclerview.model.Parent

import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.appCategories.viewHolder.CategoryChildViewHolder
import pl.norririo.treespot.appCategories.viewHolder.CategoryParentViewHolder
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

class CategoryHierarchyViewHolderManager(layoutInflater: LayoutInflater) :
    ExpandableViewHolderManager<CategoryHierarchyViewParent, CheckableCategoryChild>(
        layoutInflater
    ) {

    override fun getParentType(
        parentPosition: Int,
        parent: Parent<CheckableCategoryChild>
    ): Int {
        return 0//Theres only one parent type
    }

    /**
     * Children always report type 1, which keeps them apart from parent type 0; neither create
     * method reads viewType.
     */
    override fun getChildType(
        parentPosition: Int,
        childPosition: Int,
        child: CheckableCategoryChild
    ): Int {
        return 1
    }

    override fun createParentViewHolder(
        viewType: Int,
        parent: ViewGroup
    ): BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild> {
        // With attachToRoot set to false, the RecyclerView attaches the row itself, and parent
        // only supplies the layout params.
        val view: View = layoutInflater.inflate(R.layout.row_category_parent, parent, false)
        val holder = CategoryParentViewHolder(view)
        // The holder takes whatever adapter the manager holds at creation time; nothing here
        // updates it later.
        holder.itemAdapter = adapter
        return holder
    }

    override fun createChildViewHolder(
        viewType: Int,
        parent: ViewGroup
    ): BaseChildViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild> {
        val view: View = layoutInflater.inflate(R.layout.row_category_child, parent, false)
        val holder = CategoryChildViewHolder(view)
        holder.itemAdapter = adapter
        return holder
    }
}
