/*
 * A RecyclerView of Quest items, with all of its list behaviour inherited from BaseRecyclerView.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.questCommon.quest.Quest

class QuestList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Quest>(context, attrs)
