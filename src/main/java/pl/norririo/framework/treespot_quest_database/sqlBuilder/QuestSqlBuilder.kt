package pl.norririo.framework.treespot_quest_database.sqlBuilder

/**
 * Quests; withAll adds the state and password of their play (null when not started).
 */
class QuestSqlBuilder : QuestTableSqlBuilder(
    "quest", "quest LEFT JOIN quest_play ON quest_play.quest_id = quest.id", "quest.id",
    "quest.*, quest_play.state AS play_state, quest_play.password AS play_password"
) {
    fun withAll() = apply { setAllColumns() }

    fun filterById(block: IdFilter.(IdFilter) -> Unit) = apply { addFilter("id", block) }
}
