/*
 * Base holder for the parent rows of an expandable list, bound with the parent's index and the
 * parent.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.model.Parent

abstract class BaseParentViewHolder<P : Parent<C>, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int, parent: P)
}
