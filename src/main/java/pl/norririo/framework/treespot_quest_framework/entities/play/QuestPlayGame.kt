package pl.norririo.framework.treespot_quest_framework.entities.play

/**
 * The result of one finished game of a played quest.
 */
class QuestPlayGame(val questPlayId: Long, val questGameId: Int, val score: Int)
