/*
 * Binds one Event to a list row. It loads the category image and the item image into their
 * ImageViews, splits the start date across two text views and sets the name. The category image
 * and the date views may be absent from a row's layout, but the name view is looked up without a
 * null check.
 */
package pl.norririo.treespot.appGuide.event.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Date

import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.event.Event

class EventViewHolder(itemView: View) : BaseViewHolder<Event>(itemView) {

    override fun bind(position: Int, entity: Event) {
        loadCategoryImage(entity)
        loadItemImage(entity, itemView.findViewById<ImageView>(R.id.item_image))
        loadStartDate(entity.startDate)

        itemView.findViewById<TextView>(R.id.item_name).text = entity.name
    }

    /**
     * Both date views are optional because of the safe calls. The top view gets day and month on
     * two lines and the bottom view gets the time. For example, 5 March 14:30 gives "05\nMar" and
     * "14:30" in an English locale.
     */
    private fun loadStartDate(startDate: Date) {
        itemView.findViewById<TextView>(R.id.event_date_top)?.text =
            startDate.toDefaultString(SimpleDateFormat("dd\nMMM"))
        itemView.findViewById<TextView>(R.id.event_date_bottom)?.text =
            startDate.toDefaultString(SimpleDateFormat("HH:mm"))
    }

    private fun loadCategoryImage(entity: Event) {
        // Rows whose layout has no category image view skip the photo load entirely.
        if (itemView.findViewById<ImageView>(R.id.item_category_image) == null) return
        entity.getCategoryPhoto(ImageSize.MEDIUM)
            .load(itemView.findViewById<ImageView>(R.id.item_category_image))
            .loadInto(itemView.findViewById<ImageView>(R.id.item_category_image))
    }
}
