/*
 * Builds and binds the thumbnail rows of a recommended place list. The manager inflates
 * row_thumbnail_item with one view type for every place. Each holder fills the row's image and
 * name from the place through shared loaders.
 */
package pl.norririo.treespot.appGuide.place.recommended.recyclerView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class ThumbnailPlaceViewHolderManager : ViewHolderManager<Place>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Place> =
        ThumbnailPlaceViewHolder(layoutInflater.inflate(R.layout.row_thumbnail_item, parent, false))

    override fun getType(item: Place, position: Int) = 0
}

class ThumbnailPlaceViewHolder(itemView: View) : BaseViewHolder<Place>(itemView) {
    override fun bind(position: Int, entity: Place) {
        // Both views are looked up on every bind, since the holder keeps no view references.
        loadItemImage(entity, itemView.findViewById<ImageView>(R.id.item_image))
        loadItemName(entity, itemView.findViewById<TextView>(R.id.item_name))
    }
}
