/*
 * Builds a BaseRecyclerView in a real activity with a TextView holder and submits three rows. It
 * then lays the list out at 480 by 800 and checks that each row shows its string and that clicking
 * a row hands its entity to the row-click listener.
 */
package pl.norririo.library.lists.recyclerView

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager

@RunWith(RobolectricTestRunner::class)
class BaseRecyclerViewTest {

    @Test
    fun showsSubmittedRowsAndReportsTheClickedRow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = BaseRecyclerView<String>(activity, null)
        activity.setContentView(list)
        list.initialize(SimpleViewHolderManager { parent ->
            object : BaseViewHolder<String>(TextView(parent.context)) {
                override fun bind(position: Int, entity: String) {
                    (itemView as TextView).text = entity
                }
            }
        }, LinearLayoutManager(activity))
        var clicked: String? = null
        list.onRowClickedListener { clicked = it }

        list.submitList(mutableListOf("Nysa", "Otmuchów", "Paczków"))
        // Measuring and laying out by hand makes the list create and bind its rows now, so
        // childCount and getChildAt see all three.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        assertEquals(listOf("Nysa", "Otmuchów", "Paczków"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        // Child 1 is the second row, so the listener must receive "Otmuchów".
        list.getChildAt(1).performClick()
        assertEquals("Otmuchów", clicked)
    }
}
