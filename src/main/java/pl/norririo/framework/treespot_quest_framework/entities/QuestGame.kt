package pl.norririo.framework.treespot_quest_framework.entities

import java.io.Serializable
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * One game of a quest: a place ([position], where its beacon is) with its [tasks] in order.
 */
class QuestGame(
    val id: Int,
    val questId: Int,
    val name: String,
    val latitude: Double?,
    val longitude: Double?,
) : Serializable {
    var tasks: List<QuestTask> = emptyList()
    var currentTask: QuestTask? = null

    val position: LatLngAlt?
        get() = if (latitude != null && longitude != null) LatLngAlt.create(latitude, longitude) else null
}
