package pl.norririo.framework.treespot_quest_framework.entities

import java.io.Serializable
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import com.google.android.gms.maps.model.LatLng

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

    val position: LatLng?
        get() = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null
}
