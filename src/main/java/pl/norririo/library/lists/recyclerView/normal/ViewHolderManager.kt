package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/** Makes the row holders of a list; [getType] gives each row's view type. */
abstract class ViewHolderManager<T> {
    abstract fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<T>

    abstract fun getType(item: T, position: Int): Int
}
