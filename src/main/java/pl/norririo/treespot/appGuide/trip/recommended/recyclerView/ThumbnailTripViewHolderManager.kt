package pl.norririo.treespot.appGuide.trip.recommended.recyclerView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class ThumbnailTripViewHolderManager : ViewHolderManager<Trip>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Trip> =
        ThumbnailTripViewHolder(layoutInflater.inflate(R.layout.row_thumbnail_item, parent, false))

    override fun getType(item: Trip, position: Int) = 0
}

class ThumbnailTripViewHolder(itemView: View) : BaseViewHolder<Trip>(itemView) {
    override fun bind(position: Int, entity: Trip) {
        loadItemImage(entity, itemView.findViewById<ImageView>(R.id.item_image))
        loadItemName(entity, itemView.findViewById<TextView>(R.id.item_name))
    }
}
