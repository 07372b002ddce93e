/*
 * Creates row_place view holders for the place list; every place has view type 0, so one layout
 * serves all rows.
 */
package pl.norririo.treespot.appGuide.place.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.place.Place

class PlaceViewHolderManager : ViewHolderManager<Place>() {
    /**
     * Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Place> =
        PlaceViewHolder(layoutInflater.inflate(R.layout.row_place, parent, false))

    override fun getType(item: Place, position: Int) = 0
}
