package pl.norririo.library.lists.recyclerView

import androidx.recyclerview.widget.RecyclerView

/** Brings the list back to its first row whenever its rows change; [smooth] scrolls there. */
class ScrollToTopAfterSubmitDataObserver(
    private val recyclerView: RecyclerView,
    private val smooth: Boolean = false
) : RecyclerView.AdapterDataObserver() {

    private fun scrollToTop() =
        if (smooth) recyclerView.smoothScrollToPosition(0) else recyclerView.scrollToPosition(0)

    override fun onChanged() = scrollToTop()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scrollToTop()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = scrollToTop()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = scrollToTop()
}
