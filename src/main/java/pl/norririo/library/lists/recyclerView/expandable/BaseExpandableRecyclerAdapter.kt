/*
 * Flattens a list of parents into adapter rows, where each parent row is followed by its children
 * only while its index is in the expanded set. setParentList and every toggle rebuild the row list
 * before notifying the RecyclerView, so the rows, the expanded set and the notified changes stay
 * in step. Manager view types are packed into one number whose parity tells parent rows from child
 * rows, and holder creation and binding both rely on that.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.model.Parent

/**
 * Parent rows, each followed by its child rows while it is expanded; a tap on a parent row
 * expands or collapses it.
 */
class BaseExpandableRecyclerAdapter<P : Parent<C>, C>(
    private val manager: ExpandableViewHolderManager<P, C>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var parents: List<P> = emptyList()
    private val expanded = mutableSetOf<Int>()
    // each row: parent position to child position, -1 for the parent row itself
    private var rows: List<Pair<Int, Int>> = emptyList()

    init {
        manager.adapter = this
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setParentList(parentList: List<P>) {
        parents = parentList
        expanded.clear()
        parentList.forEachIndexed { i, parent -> if (parent.isInitiallyExpanded) expanded += i }
        updateRows()
        notifyDataSetChanged()
    }

    /**
     * Iterates over a copy, because toggle removes from the set during the loop. Each listed
     * parent is expanded, so each toggle collapses it.
     */
    fun collapseAllParents() = expanded.toList().forEach(::toggle)

    /** Rebinds the parent row and its visible child rows. */
    fun notifyParentChanged(parentPosition: Int) {
        val first = rows.indexOf(parentPosition to -1)
        // The range holds the parent row plus its visible children, which always sit right after
        // it.
        if (first >= 0) notifyItemRangeChanged(first, rows.count { it.first == parentPosition })
    }

    private fun toggle(parentPosition: Int) {
        // Read before the set changes. For A (two children, expanded) and B (one child,
        // collapsed), the rows are A, A0, A1, B, so toggling B inserts one row at 4.
        val first = rows.indexOf(parentPosition to -1) + 1
        val count = parents[parentPosition].childList.size
        if (!expanded.remove(parentPosition)) expanded += parentPosition
        updateRows()
        if (parentPosition in expanded) notifyItemRangeInserted(first, count) else notifyItemRangeRemoved(first, count)
    }

    private fun updateRows() {
        rows = parents.indices.flatMap { p ->
            listOf(p to -1) + if (p in expanded) parents[p].childList.indices.map { p to it } else emptyList()
        }
    }

    override fun getItemCount() = rows.size

    // even types are parent rows, odd ones child rows
    override fun getItemViewType(position: Int): Int {
        val (p, c) = rows[position]
        // Parent type t becomes 2t and child type u becomes 2u+1. onCreateViewHolder halves the
        // number back, which decodes correctly only for types of zero or more.
        return if (c < 0) manager.getParentType(p, parents[p]) * 2
        else manager.getChildType(p, c, parents[p].childList[c]) * 2 + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType % 2 == 0) manager.createParentViewHolder(viewType / 2, parent).apply {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // While an update is pending the position is NO_POSITION, and the tap is ignored.
                if (position != RecyclerView.NO_POSITION) toggle(rows[position].first)
            }
        } else manager.createChildViewHolder(viewType / 2, parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (p, c) = rows[position]
        if (c < 0) (holder as BaseParentViewHolder<P, C>).bind(p, parents[p])
        else (holder as BaseChildViewHolder<P, C>).bind(p, c, parents[p], parents[p].childList[c])
    }
}
