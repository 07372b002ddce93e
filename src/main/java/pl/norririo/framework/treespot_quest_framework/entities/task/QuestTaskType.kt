package pl.norririo.framework.treespot_quest_framework.entities.task

/**
 * [index] is the Quest.type that quest.js reads.
 */
enum class QuestTaskType(val index: Int) {
    TEXT(0), QR(1), AR(2), BEACON(3);

    companion object {
        fun of(index: Int) = values().first { it.index == index }
    }
}
