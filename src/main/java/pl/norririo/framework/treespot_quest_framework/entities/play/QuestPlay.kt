package pl.norririo.framework.treespot_quest_framework.entities.play

/**
 * The saved progress of one quest; [password] is set when the quest is finished.
 */
class QuestPlay(
    val id: Long,
    val questId: Int,
    val state: QuestPlayState,
    val password: String?,
    val sent: Boolean,
)
