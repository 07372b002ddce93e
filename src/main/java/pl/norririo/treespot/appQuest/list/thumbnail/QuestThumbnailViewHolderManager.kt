/*
 * Creates thumbnail rows by inflating row_thumbnail_quest with attachToRoot false, which leaves
 * attaching to RecyclerView, and wraps each row in QuestThumbnailViewHolder. A constant type of 0
 * keeps all items on one view type.
 */
package pl.norririo.treespot.appQuest.list.thumbnail

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.Quest

class QuestThumbnailViewHolderManager : ViewHolderManager<Quest>() {
    override fun createViewHolder(
        viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater
    ): BaseViewHolder<Quest> {
        return QuestThumbnailViewHolder(layoutInflater.inflate(R.layout.row_thumbnail_quest, parent, false))
    }

    override fun getType(item: Quest, position: Int): Int {
        return 0
    }
}
