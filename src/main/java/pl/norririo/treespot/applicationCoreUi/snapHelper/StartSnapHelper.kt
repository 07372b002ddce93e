/*
 * Changes snapping for a horizontal linear list. findSnapView picks the first visible item, or the
 * next one once the first is more than half scrolled out. calculateDistanceToFinalSnap scrolls
 * until that item's decorated start meets the start padding.
 */
package pl.norririo.treespot.applicationCoreUi.snapHelper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/** Snaps a horizontal list so that an item's start lines up with the list's start. */
class StartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        // Positive when the item starts right of the padding, so the list scrolls forward. For
        // example, start 120 with padding 16 gives 104.
        val distance = if (layoutManager.canScrollHorizontally()) helper.getDecoratedStart(targetView) - helper.startAfterPadding else 0
        return intArrayOf(distance, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val manager = layoutManager as? LinearLayoutManager ?: return super.findSnapView(layoutManager)
        val first = manager.findFirstVisibleItemPosition()
        // No snap once the last item is fully visible, so the list can rest at its end instead of
        // being pulled back.
        if (first == RecyclerView.NO_POSITION || manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) return null
        val view = manager.findViewByPosition(first) ?: return null
        val helper = OrientationHelper.createHorizontalHelper(manager)
        // Past its middle, the first item gives way to the next one.
        return if (helper.getDecoratedEnd(view) >= helper.getDecoratedMeasurement(view) / 2) view else manager.findViewByPosition(first + 1)
    }
}
