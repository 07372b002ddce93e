/*
 * Binds one poi row. A selected row gets 8 dp elevation, 155 dp height and no top margin. Any
 * other row gets 3 dp elevation, 140 dp height and a 10 dp top margin. The category image, photo
 * and name are then filled from the poi, and the view binding is created lazily on the first bind.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.poiList

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.treespot.appMapComponent.databinding.RowMapPoiBinding

class PoiViewHolder(itemView: View) : BaseViewHolder<MapRoutePoiRow>(itemView) {

    private val context = itemView.context
    private val binding by lazy {
        RowMapPoiBinding.bind(itemView)
    }

    override fun bind(position: Int, entity: MapRoutePoiRow) {
        // Both branches set elevation, height and margin, because holders are recycled and a row
        // last drawn as selected must be reset when it is reused for an unselected poi.
        if(entity.isSelected) {
            binding.root.cardElevation = dipF(context, 8)
            binding.root.run {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = dip(context, 155)
                    topMargin = 0
                }
        }} else {
            binding.root.cardElevation = dipF(context, 3)
            binding.root.run {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = dip(context, 140)
                    topMargin = dip(context, 10)
                }
            }
        }
        entity.poi.run {
            categoryPhoto.load(itemView).loadInto(binding.itemCategoryImage)
            // photo may be null; then itemImage is cleared, as a recycled row may hold another poi's photo.
            photo?.load(itemView)?.loadInto(binding.itemImage) ?: binding.itemImage.setImageDrawable(null)
            binding.itemName.text = name
        }
    }
}
