package pl.norririo.framework.treespot_quest_framework.entities

import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayState

/**
 * A quest row. [state] comes from its play, [games] are loaded separately.
 */
class Quest(
    val id: Int,
    val name: String,
    val description: String,
    val photo: String,
    val latitude: Double,
    val longitude: Double,
    val distance: Int,
    val duration: Int,
) {
    var state: QuestPlayState? = null
    var games: List<QuestGame> = emptyList()
}
