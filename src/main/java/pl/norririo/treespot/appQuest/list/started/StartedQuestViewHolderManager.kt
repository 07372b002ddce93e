/*
 * Supplies rows for a started-quest list, each inflated from row_started_quest and bound by
 * QuestViewHolder. getType always returns 0, so every item shares one view type and
 * createViewHolder ignores viewType.
 */
package pl.norririo.treespot.appQuest.list.started

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolder
import pl.norririo.treespot.questCommon.quest.Quest

class StartedQuestViewHolderManager : ViewHolderManager<Quest>() {
    override fun createViewHolder(
        viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater
    ): BaseViewHolder<Quest> {
        return QuestViewHolder(layoutInflater.inflate(R.layout.row_started_quest, parent, false))
    }

    override fun getType(item: Quest, position: Int): Int {
        return 0
    }
}
