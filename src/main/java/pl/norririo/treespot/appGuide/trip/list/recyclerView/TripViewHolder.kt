/*
 * Binds one Trip into a list row. bind fills the category image and the trip's length and duration
 * first, then passes the image, name and distance views to shared loaders. Each view is looked up
 * by id inside itemView on every bind. An attribute without a positive value hides its text view
 * rather than showing a zero.
 */
package pl.norririo.treespot.appGuide.trip.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class TripViewHolder(itemView: View) : BaseViewHolder<Trip>(itemView) {

    /**
     * The category and attribute loaders run before the image, name and location loaders, and all
     * of them work on the same itemView.
     */
    override fun bind(position: Int, entity: Trip) {
        itemView.apply {
            loadCategoryImage(this, entity)
            loadTripAttributes(this, entity)

            loadItemImage(entity, findViewById<ImageView>(R.id.item_image))
            loadItemName(entity, findViewById<TextView>(R.id.item_name))
            loadLocation(
                entity,
                this.findViewById<TextView>(R.id.item_distance_text),
                this.findViewById<ImageView>(R.id.item_distance_arrow)
            )
        }
    }

    private fun loadTripAttributes(view: View, trip: Trip) {
        // A distance of 0 m or less becomes null and hides the length view, while a positive value
        // such as 1500 m is formatted by toStringKmMetres.
        val distance = trip.distance.takeIf { it.inMeters > 0 }?.toStringKmMetres()
        if (distance != null) {
            view.findViewById<AppCompatTextView>(R.id.trip_length)?.text = distance
        } else {
            view.findViewById<AppCompatTextView>(R.id.trip_length)?.hideView()
        }


        // A duration under one whole minute, such as 45 seconds, has inWholeMinutes 0 and so hides
        // the duration view.
        val duration = trip.duration.takeIf { it.inWholeMinutes > 0 }?.toStringMinute()
        if (duration != null) {
            view.findViewById<AppCompatTextView>(R.id.trip_duration)?.text = duration
        } else {
            view.findViewById<AppCompatTextView>(R.id.trip_duration).hideView()
        }

    }


    private fun loadCategoryImage(itemView: View, entity: Trip) {
        // A layout without a category image view skips category loading entirely.
        if (itemView.findViewById<ImageView>(R.id.item_category_image) == null) return

        entity.getCategoryPhoto(ImageSize.MEDIUM)
            .load(itemView.findViewById<ImageView>(R.id.item_category_image))
            .loadInto(itemView.findViewById<ImageView>(R.id.item_category_image))
    }

}
