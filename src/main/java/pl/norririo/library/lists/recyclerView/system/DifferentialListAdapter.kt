/*
 * Shows a list through ListAdapter's background diffing, and leaves view types and holder creation
 * to a ViewHolderManager. Each holder is bound with its current item. At creation every holder
 * gets one click handler, which passes the view, the row's position at tap time and the row itself
 * to the optional listener.
 */
package pl.norririo.library.lists.recyclerView.system

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

/** A [ListAdapter] whose rows come from a [ViewHolderManager]; a row tap goes to [setOnViewClicked]. */
class DifferentialListAdapter<T>(
    private val viewHolderManager: ViewHolderManager<T>,
    diffItemCallback: DiffUtil.ItemCallback<T> = EqualityItemCallback()
) : ListAdapter<T, BaseViewHolder<T>>(diffItemCallback) {

    private var onViewClicked: ((view: View, position: Int, row: T) -> Unit)? = null

    /** The rows shown now. */
    val items: List<T> get() = currentList

    fun setOnViewClicked(listener: (view: View, position: Int, row: T) -> Unit) {
        onViewClicked = listener
    }

    override fun getItemViewType(position: Int) = viewHolderManager.getType(getItem(position), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        viewHolderManager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context)).apply {
            itemView.setOnClickListener { view ->
                val position = bindingAdapterPosition
                // The position is read when the tap happens, so it reflects later inserts. During
                // a pending update it is NO_POSITION and the listener is not called.
                if (position != RecyclerView.NO_POSITION) onViewClicked?.invoke(view, position, getItem(position))
            }
        }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = holder.bind(position, getItem(position))

    private class EqualityItemCallback<T> : DiffUtil.ItemCallback<T>() {
        // Items are matched by equality alone, so a row whose fields changed counts as a removal
        // plus an insertion, not as a change.
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any) = oldItem == newItem
    }
}
