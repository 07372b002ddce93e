/*
 * Selects quest games, ordered by quest and then position. Filters are AND-ed; for example,
 * filterByQuestId { equal(3) } adds quest_game.quest_id = 3.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

class QuestGameSqlBuilder : QuestTableSqlBuilder("quest_game", "quest_game", "quest_game.quest_id, quest_game.position") {
    fun withAll() = apply { setAllColumns() }

    fun filterById(block: IdFilter.(IdFilter) -> Unit) = apply { addFilter("id", block) }

    fun filterByQuestId(block: IdFilter.(IdFilter) -> Unit) = apply { addFilter("quest_id", block) }
}
