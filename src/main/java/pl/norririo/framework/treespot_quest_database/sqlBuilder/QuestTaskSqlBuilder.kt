/*
 * Selects quest tasks, ordered by game and then position. filterByQuestGameId { equal(7) } adds
 * quest_task.quest_game_id = 7, AND-ed with any other filters.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

class QuestTaskSqlBuilder : QuestTableSqlBuilder("quest_task", "quest_task", "quest_task.quest_game_id, quest_task.position") {
    fun withAll() = apply { setAllColumns() }

    fun filterById(block: IdFilter.(IdFilter) -> Unit) = apply { addFilter("id", block) }

    fun filterByQuestGameId(block: IdFilter.(IdFilter) -> Unit) = apply { addFilter("quest_game_id", block) }
}
