/*
 * A recycler view of trips. items reads the adapter's list on each access instead of keeping a
 * copy.
 */
package pl.norririo.treespot.guideCommon.trip.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.trip.Trip

class TripList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Trip>(context, attrs) {
    val items: List<Trip> get() = itemAdapter.items
}
