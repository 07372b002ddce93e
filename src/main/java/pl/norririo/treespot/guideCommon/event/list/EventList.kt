/*
 * A recycler list of events.
 */
package pl.norririo.treespot.guideCommon.event.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.event.Event

class EventList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Event>(context, attrs) {
    /**
     * Reads the adapter's current items on each access, so it reflects the latest list set on it.
     */
    val items: List<Event> get() = itemAdapter.items
}
