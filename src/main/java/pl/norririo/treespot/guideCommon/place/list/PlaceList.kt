/*
 * A recycler list of places.
 */
package pl.norririo.treespot.guideCommon.place.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.place.Place

class PlaceList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Place>(context, attrs) {
    /**
     * Reads the adapter's current items on each access, so it reflects the latest list set on it.
     */
    val items: List<Place> get() = itemAdapter.items
}
