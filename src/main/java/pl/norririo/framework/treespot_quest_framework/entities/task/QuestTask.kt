package pl.norririo.framework.treespot_quest_framework.entities.task

import java.io.Serializable

/**
 * One task of a game, shown as a page. [data] holds the expected answer (a JSON array of accepted
 * texts, the QR code's text); [media] is the name of its media file.
 */
class QuestTask(
    val id: Int,
    val questGameId: Int,
    val type: QuestTaskType,
    val text: String,
    val data: String,
    val attachment: String,
    val media: String,
    val required: Boolean,
) : Serializable {
    var answers: Array<String> = emptyArray()
}
