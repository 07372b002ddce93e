/*
 * Creates the view holders for the checkable category list. It inflates the parent and child row
 * layouts, wraps them in CategoryParentViewHolder and CategoryChildViewHolder, and hands each
 * holder the manager's adapter so checkbox changes can call notifyParentChanged. Parents always
 * report view type 0 and children view type 1, so each level uses a single layout.
 */
package pl.norririo.treespot.appCategories.viewHolder.checkable

import android.view.LayoutInflater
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

class CheckableCategoryHierarchyViewHolderManager(layoutInflater: LayoutInflater) :
        ExpandableViewHolderManager<CategoryHierarchyViewParent, CheckableCategoryChild>(layoutInflater) {

    override fun createChildViewHolder(
            viewType: Int,
            parent: ViewGroup
    ): BaseChildViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild> {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = layoutInflater.inflate(R.layout.row_category_checkable_child, parent, false)
        // No onClick callback is passed, so a row tap only toggles the checkbox.
        val baseHolder = CategoryChildViewHolder(view)
        // The adapter reference is copied when the holder is created; if it is still null at that
        // point, this holder never refreshes its parent.
        baseHolder.itemAdapter = adapter

        return baseHolder
    }

    override fun createParentViewHolder(
            viewType: Int,
            parent: ViewGroup
    ): BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild> {
        val view = layoutInflater.inflate(R.layout.row_category_checkable_parent, parent, false)
        val baseHolder = CategoryParentViewHolder(view)
        baseHolder.itemAdapter = adapter

        return baseHolder
    }

    /**
     * A constant type, since every child uses the same checkable layout regardless of position.
     */
    override fun getChildType(
        parentPosition: Int,
        childPosition: Int,
        child: CheckableCategoryChild
    ) = 1

    override fun getParentType(
        parentPosition: Int,
        parent: Parent<CheckableCategoryChild>
    ) = 0
}
