/*
 * A RecyclerView that owns its adapter and forwards row clicks to one listener.
 */
package pl.norririo.library.lists.recyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

/** A list of [T] rows: [initialize] it once, then [submitList] its rows. */
open class BaseRecyclerView<T>(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Set only by initialize; calling submitList before that throws, as the lateinit is still
     * unset.
     */
    lateinit var itemAdapter: DifferentialListAdapter<T>
        private set

    private var onRowClicked: ((T) -> Unit)? = null

    fun initialize(
        viewHolderManager: ViewHolderManager<T>,
        layoutManager: LayoutManager,
        snapHelper: SnapHelper? = null,
        diffItemCallback: DiffUtil.ItemCallback<T>? = null
    ) {
        // A given diff callback is passed on; otherwise the adapter is built without one.
        itemAdapter = diffItemCallback?.let { DifferentialListAdapter(viewHolderManager, it) }
            ?: DifferentialListAdapter(viewHolderManager)
        // The listener is looked up at click time, so onRowClickedListener may be called before or
        // after initialize, and a later call replaces the earlier one.
        itemAdapter.setOnViewClicked { _, _, row -> onRowClicked?.invoke(row) }
        this.layoutManager = layoutManager
        snapHelper?.attachToRecyclerView(this)
        adapter = itemAdapter
    }

    fun onRowClickedListener(listener: (T) -> Unit) {
        onRowClicked = listener
    }

    fun submitList(list: List<T>) = itemAdapter.submitList(list)
}
