/*
 * Binds a Quest into a thumbnail row with its photo, name, distance, duration and kids icon. It
 * matches QuestViewHolder's bind but sets no location block and no progress status, so thumbnail
 * layouts need neither of those views.
 */
package pl.norririo.treespot.appQuest.list.thumbnail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDistance
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDuration
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class QuestThumbnailViewHolder(itemView: View) : BaseViewHolder<Quest>(itemView) {
    override fun bind(position: Int, entity: Quest) = with(itemView) {
        // A missing photo falls back to the no_photo drawable at MEDIUM size.
        loadItemImage(
            entity, findViewById<ImageView>(R.id.quest_photo), Photo.Resource(R.drawable.no_photo), ImageSize.MEDIUM
        )
        loadItemName(entity, findViewById<TextView>(R.id.quest_name))
        loadItemDistance(entity, findViewById<TextView>(R.id.quest_distance))
        loadItemDuration(entity, findViewById<TextView>(R.id.quest_duration))


        // Quest with raw id 4 is marked as suitable for kids
        findViewById<ImageView?>(R.id.for_kids)?.hideView()
        if (entity.id.rawValue == 4) {
            findViewById<ImageView?>(R.id.for_kids)?.showView()
        }

    }
}
