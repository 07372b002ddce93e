/*
 * Supplies the expandable adapter with parent and child holders and with per-row view types. The
 * adapter doubles each type and adds one for children, so the types returned here must be zero or
 * more.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bignerdranch.expandablerecyclerview.model.Parent

/** Makes the parent and child row holders of a [BaseExpandableRecyclerAdapter], which sets [adapter]. */
abstract class ExpandableViewHolderManager<P : Parent<C>, C>(val layoutInflater: LayoutInflater) {

    /**
     * Set by the adapter's constructor.
     */
    var adapter: BaseExpandableRecyclerAdapter<P, C>? = null
        internal set

    abstract fun createParentViewHolder(viewType: Int, parent: ViewGroup): BaseParentViewHolder<P, C>

    abstract fun createChildViewHolder(viewType: Int, parent: ViewGroup): BaseChildViewHolder<P, C>

    abstract fun getParentType(parentPosition: Int, parent: Parent<C>): Int

    abstract fun getChildType(parentPosition: Int, childPosition: Int, child: C): Int
}
