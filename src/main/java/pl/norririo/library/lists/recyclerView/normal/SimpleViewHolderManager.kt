/*
 * Serves single-type lists: every row gets type 0 and a holder from the given factory, which
 * ignores the view type and the inflater.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/** One row type, made by [create]. */
class SimpleViewHolderManager<T>(private val create: (parent: ViewGroup) -> BaseViewHolder<T>) : ViewHolderManager<T>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater) = create(parent)

    override fun getType(item: T, position: Int) = 0
}
