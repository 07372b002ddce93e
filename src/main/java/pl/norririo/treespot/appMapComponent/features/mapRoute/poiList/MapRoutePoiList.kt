/*
 * Shows route points of interest as a horizontal list that snaps one row at a time, with each poi
 * wrapped in a row carrying a selection flag. initialize must run first: it wires the holder
 * manager, layout manager and snap helper, and passes row clicks back as the poi. updateList
 * replaces the rows, and setSelected moves the highlight by identifier. Both share lastSelected.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.poiList

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

class MapRoutePoiList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<MapRoutePoiRow>(context, attrs) {

    fun initialize(
        layoutManager: LinearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false),
        listener: (MapRoutePoi) -> Unit
    ) {
        super.initialize(PoiViewHolderManager(), layoutManager, null, null)
        // The snap helper makes a fling settle on a single centred row, so the list pages through
        // pois.
        PagerSnapHelper().attachToRecyclerView(this)

        onRowClickedListener {
            listener(it.poi)
        }

    }

    fun updateList(pois: List<MapRoutePoi>) {
        submitList(pois.map { MapRoutePoiRow(it, false) }.toMutableList())
        // Old indices no longer match the new rows, so a stale value here would make setSelected
        // unflag the wrong row.
        lastSelected = -1
    }

    // position of the currently highlighted row, -1 when none
    private var lastSelected: Int = -1
    fun setSelected(poi: MapRoutePoi) {
        try {
            // Rows are matched by poi identifier, for example: with row 0 highlighted, selecting
            // the poi at index 2 clears row 0, flags row 2 and sets lastSelected to 2.
            val index = itemAdapter.items.indexOfFirst {
                it.poi.identifier == poi.identifier
            }
            // An unknown poi leaves the current highlight and scroll position as they were.
            if (index != -1) {
                if (lastSelected != -1) {
                    itemAdapter.items[lastSelected].isSelected = false
                    itemAdapter.notifyItemChanged(lastSelected)
                }
                itemAdapter.items[index].isSelected = true
                itemAdapter.notifyItemChanged(index)
                lastSelected = index
                this.smoothScrollToPosition(index)
            }
        } catch (e: java.lang.IndexOutOfBoundsException) {
        }
    }

}
