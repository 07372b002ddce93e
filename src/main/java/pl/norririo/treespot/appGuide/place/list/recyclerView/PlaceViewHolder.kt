/*
 * Binds a Place into one row of a recycler list. It fills the category image, the item image, the
 * name, and the distance text and arrow from the entity.
 */
package pl.norririo.treespot.appGuide.place.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class PlaceViewHolder(itemView: View) : BaseViewHolder<Place>(itemView) {
    override fun bind(position: Int, entity: Place) {
        itemView.apply {
            loadCategoryImage(entity)
            loadItemImage(entity, findViewById(R.id.item_image))
            loadItemName(entity, findViewById(R.id.item_name))
            loadLocation(
                entity,
                findViewById(R.id.item_distance_text),
                findViewById(R.id.item_distance_arrow)
            )
            // Selecting the name lets a TextView whose ellipsize is set to marquee scroll its
            // text.
            findViewById<TextView>(R.id.item_name).isSelected = true
        }
    }

    private fun View.loadCategoryImage(entity: Place) {
        // Rows whose layout has no category image view return here and skip the category photo
        // load.
        findViewById<ImageView>(R.id.item_category_image) ?: return
        // Only the medium-size category photo is requested for the row.
        entity.getCategoryPhoto(ImageSize.MEDIUM)
            .load(findViewById(R.id.item_category_image))
            .loadInto(findViewById(R.id.item_category_image))
    }
}
