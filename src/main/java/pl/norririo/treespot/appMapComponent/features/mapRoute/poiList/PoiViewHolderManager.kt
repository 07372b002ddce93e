/*
 * Builds poi rows by inflating row_map_poi against the parent without attaching it, since the
 * RecyclerView adds holder views itself, and reports view type 0 for every item.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.poiList

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appMapComponent.R

class PoiViewHolderManager: ViewHolderManager<MapRoutePoiRow>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<MapRoutePoiRow> {
        return PoiViewHolder(inflater.inflate(R.layout.row_map_poi, parent, false))
    }

    override fun getType(item: MapRoutePoiRow, position: Int) = 0

}
