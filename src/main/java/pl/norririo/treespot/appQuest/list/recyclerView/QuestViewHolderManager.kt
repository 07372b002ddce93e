/*
 * Supplies RecyclerView rows for quests; every item uses view type 0 and the row_quest layout.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.Quest

class QuestViewHolderManager : ViewHolderManager<Quest>() {
    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Quest> =
        QuestViewHolder(layoutInflater.inflate(R.layout.row_quest, parent, false))

    override fun getType(item: Quest, position: Int) = 0
}
