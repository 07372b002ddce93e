/*
 * Quest list screen state; the defaults give an empty list with no flag set.
 */
package pl.norririo.treespot.appQuest.list.viewData

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestListViewState(
    val quests: List<Quest> = emptyList(),
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
)
