/*
 * Binds one checkable subcategory row (icon, name, checkbox state and accessibility text). It then
 * wires row taps and checkbox changes so that toggling a child updates the child's flag, may set
 * or clear the parent's flag, and asks the adapter to redraw the parent row when the parent's
 * aggregate checked state moved.
 */
package pl.norririo.treespot.appCategories.viewHolder

import android.view.View

import kotlinx.android.synthetic.main.row_category_checkable_child.view.*
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appCategories.R
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

class CategoryChildViewHolder(itemView: View, val onClick: (() -> Unit)? = null) :
        BaseChildViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>(itemView) {

    /**
     * Set by the holder manager; while null, child toggles still update the model but the parent
     * row is never refreshed.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>? = null

    override fun bind(
            parentPosition: Int, childPosition: Int,
            parent: CategoryHierarchyViewParent, child: CheckableCategoryChild
    ) {

        child.child.getIconPhoto(ImageSize.MEDIUM).load(itemView).loadInto(itemView.category_child_icon)
        itemView.category_child_name.text = child.child.name
        // The old listener is detached before restoring isChecked, because on a recycled row
        // setting the state would otherwise fire the previous binding's listener and write into a
        // different child.
        itemView.category_child_checkbox.setOnCheckedChangeListener(null)
        itemView.category_child_checkbox.isChecked = child.isChecked
        itemView.category_child_checkbox.contentDescription = "${itemView.context.getString(
                R.string.subcategory
        )} ${child.child.name}"

        // A tap anywhere on the row flips the checkbox, which runs the listener below; the
        // optional onClick callback runs afterwards.
        itemView.onClick {
            itemView.category_child_checkbox.isChecked = !itemView.category_child_checkbox.isChecked
            onClick?.invoke()
        }

        itemView.category_child_checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            val allChildrenBeforeChecking = parent.allChildrenChecked
            val anyChildrenBeforeChecking = parent.anyChildrenChecked

            child.isChecked = isChecked

            // The parent flag follows the children only at the extremes; in a mixed state it keeps
            // its previous value.
            if (parent.allChildrenChecked) {
                parent.isChecked = true
            }

            if (parent.noneChildrenChecked) {
                parent.isChecked = false
            }

            // The parent row is rebound only when an aggregate actually changed, not on every
            // toggle.
            if (allChildrenBeforeChecking != parent.allChildrenChecked || anyChildrenBeforeChecking != parent.anyChildrenChecked) {
                itemAdapter?.notifyParentChanged(parentPosition)
            }
        }
    }
}
