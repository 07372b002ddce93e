/*
 * Exercises BaseExpandableRecyclerAdapter with an ExpandableViewHolderManager whose parent and
 * child holders are plain TextViews. Groups start collapsed, so only parent rows show at first.
 * Clicking a parent row is expected to expand it, and collapseAllParents to hide every child
 * again. rows() forces a measure and layout before reading the visible texts, so each assertion
 * sees the adapter's current rows.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.model.Parent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseExpandableRecyclerAdapterTest {

    class Group(val name: String, private val children: List<String>) : Parent<String> {
        override fun getChildList() = children
        override fun isInitiallyExpanded() = false
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val list = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        // With no item animator, inserted and removed rows take effect at the next layout rather
        // than after an animation, so rows() reads the final list.
        itemAnimator = null
    }

    private val manager = object : ExpandableViewHolderManager<Group, String>(LayoutInflater.from(activity)) {
        override fun createParentViewHolder(viewType: Int, parent: ViewGroup) =
            object : BaseParentViewHolder<Group, String>(TextView(parent.context)) {
                override fun bind(position: Int, parent: Group) {
                    (itemView as TextView).text = parent.name
                }
            }

        override fun createChildViewHolder(viewType: Int, parent: ViewGroup) =
            object : BaseChildViewHolder<Group, String>(TextView(parent.context)) {
                override fun bind(parentPosition: Int, childPosition: Int, parent: Group, child: String) {
                    (itemView as TextView).text = "${parent.name}/$child"
                }
            }

        // Every parent and every child uses view type 0.
        override fun getParentType(parentPosition: Int, parent: Parent<String>) = 0
        override fun getChildType(parentPosition: Int, childPosition: Int, child: String) = 0
    }

    private fun rows(): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun tappingParentShowsAndHidesItsChildren() {
        val adapter = BaseExpandableRecyclerAdapter(manager)
        list.adapter = adapter
        adapter.setParentList(listOf(Group("Castles", listOf("Moszna", "Otmuchów")), Group("Lakes", listOf("Nyskie"))))
        assertEquals(listOf("Castles", "Lakes"), rows())

        // Lakes, at index 1, is clicked first. Expanding Castles first would insert its two
        // children and push Lakes down to index 3.
        list.getChildAt(1).performClick()
        list.getChildAt(0).performClick()
        // Children follow their own parent, and each child row shows the parent and child names
        // joined by a slash.
        assertEquals(listOf("Castles", "Castles/Moszna", "Castles/Otmuchów", "Lakes", "Lakes/Nyskie"), rows())

        adapter.collapseAllParents()
        assertEquals(listOf("Castles", "Lakes"), rows())
    }
}
