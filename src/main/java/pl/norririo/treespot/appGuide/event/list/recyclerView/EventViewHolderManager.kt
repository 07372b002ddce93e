/*
 * Makes event rows from the row_event layout, all of one view type.
 */
package pl.norririo.treespot.appGuide.event.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.event.Event

class EventViewHolderManager : ViewHolderManager<Event>() {
    /**
     * Inflated with attachToRoot false, since the recycler view attaches rows itself.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Event> =
        EventViewHolder(layoutInflater.inflate(R.layout.row_event, parent, false))

    /**
     * A constant type means every event row uses the same holder and layout.
     */
    override fun getType(item: Event, position: Int) = 0
}
