/*
 * Immutable state of the quest detail screen; all flags default to false and questDetail to null.
 */
package pl.norririo.treespot.appQuest.detail

import pl.norririo.treespot.questCommon.quest.QuestDetail

data class QuestDetailViewState(
    val questDetail: QuestDetail? = null,
    val showSuccess: Boolean = false,
    val isQuestReadyToPlay: Boolean = false,
    val showLoading: Boolean = false,
    val showError: Boolean = false,
)
