/*
 * Binds a top-level category row (name, icon, accessibility text) and a checkbox whose displayed
 * state is derived from the parent flag and its children. A user toggle is pushed down to every
 * child, and the adapter is then asked to redraw this row so the derived state is recomputed.
 */
package pl.norririo.treespot.appCategories.viewHolder

import android.view.View

import kotlinx.android.synthetic.main.row_category_checkable_parent.view.*
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

class CategoryParentViewHolder(itemView: View) :
        BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>(itemView) {

    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>? = null

    override fun bind(
        position: Int,
        parent: CategoryHierarchyViewParent
    ) {
        itemView.category_parent_name.text = parent.parentCategory.name
        // Detached first so that restoring isChecked on a recycled row does not fire a listener
        // bound to another parent.
        itemView.category_parent_checkbox?.setOnCheckedChangeListener(null)
        itemView.category_parent_checkbox?.contentDescription = "${itemView.context.getString(
                R.string.category
        )} ${parent.parentCategory.name}"

        parent.photo.load(itemView.category_parent_icon).loadInto(itemView.category_parent_icon)
        // Shown as checked when the parent flag is set or at least one child is checked.
        itemView.category_parent_checkbox?.isChecked = parent.anyChildrenChecked || parent.isChecked
        // isSelected additionally marks the fully checked case, and requires at least one child so
        // an empty parent is never marked.
        itemView.category_parent_checkbox?.isSelected = parent.allChildrenChecked && parent.hasAnyChildren
        itemView.category_parent_checkbox?.setOnCheckedChangeListener { buttonView, isChecked ->
            parent.setIsCheckedForAll(isChecked)
            itemAdapter?.notifyParentChanged(position)
        }
    }
}
