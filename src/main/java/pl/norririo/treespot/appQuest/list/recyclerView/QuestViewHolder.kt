/*
 * Binds one Quest into a list row. It fills the photo, name, distance and duration views, then
 * shows or hides the location block depending on loadLocation's result, then sets the status label
 * and the kids icon. Optional views are looked up as nullable, so the holder also works with
 * layouts that lack the location block, the status view or the kids icon. Each toggle is set in
 * both directions because RecyclerView reuses row views across items.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.view.QuestStatusView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDistance
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDuration
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

class QuestViewHolder(itemView: View) : BaseViewHolder<Quest>(itemView) {
    override fun bind(position: Int, entity: Quest) = with(itemView) {
        // A missing photo falls back to the bundled no_photo drawable, requested at the MEDIUM
        // image size.
        loadItemImage(
            entity, findViewById<ImageView>(R.id.quest_photo), Photo.Resource(R.drawable.no_photo), ImageSize.MEDIUM
        )
        loadItemName(entity, findViewById<TextView>(R.id.quest_name))
        loadItemDistance(entity, findViewById<TextView>(R.id.quest_distance))
        loadItemDuration(entity, findViewById<TextView>(R.id.quest_duration))
        // loadLocation returns whether the quest has a location, and that flag alone decides the
        // visibility of the location block below.
        val hasLocation = loadLocation(
            entity,
            findViewById<TextView>(R.id.item_distance_text),
            findViewById<ImageView>(R.id.item_distance_arrow)
        )
        if (hasLocation) {
            findViewById<View?>(R.id.item_location_info)?.showView()
        } else {
            findViewById<View?>(R.id.item_location_info)?.hideView()
        }

        showProgress(entity.progress)

        // Quest with raw id 4 is marked as suitable for kids
        findViewById<ImageView?>(R.id.for_kids)?.hideView()
        if (entity.id.rawValue == 4) {
            findViewById<ImageView?>(R.id.for_kids)?.showView()
        }

    }

    /**
     * Maps progress to the status label. Unknown hides it, while NotStarted, Started and Finished
     * show it with the new, in-progress or finished text. A progress that matches none of these
     * leaves the view as it was. Rows without a quest_state view are skipped.
     */
    private fun View.showProgress(progress: QuestProgress) {
        if (findViewById<QuestStatusView?>(R.id.quest_state) == null) {
            return
        }
        if (progress == QuestProgress.Unknown) {
            findViewById<QuestStatusView>(R.id.quest_state).hideView()
        } else if (progress == QuestProgress.NotStarted) {
            findViewById<QuestStatusView>(R.id.quest_state).showView()
            findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.msg_new)
        } else if (progress is QuestProgress.Started) {
            findViewById<QuestStatusView>(R.id.quest_state).showView()
            findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.in_progress)
        } else if (progress is QuestProgress.Finished) {
            findViewById<QuestStatusView>(R.id.quest_state).showView()
            findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.finished)
        }
    }
}
