package pl.norririo.framework.treespot_quest_framework.questConnections

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * SQL of the relations quest -> games and game -> tasks, each in its order.
 */
object ConnectedQuest {
    class GamesInQuest {
        fun getSqlBuilder(id: Int): SqlBuilder = QuestGameSqlBuilder().withAll().filterByQuestId { equal(id) }
    }

    class TasksInQuestGame {
        fun getSqlBuilder(id: Int): SqlBuilder = QuestTaskSqlBuilder().withAll().filterByQuestGameId { equal(id) }
    }
}
