package pl.norririo.framework.treespot_quest_database.sqlBuilder

/**
 * Quests with the state and password of their play (null when not started).
 */
class QuestSqlBuilder : QuestTableSqlBuilder(
    "quest LEFT JOIN quest_play ON quest_play.quest_id = quest.id", "quest.id"
) {
    override val table = "quest"
    override val allColumns get() = "quest.*, quest_play.state AS play_state, quest_play.password AS play_password"

    fun withAll() = apply { setAllColumns() }

    fun filterById(block: IdFilter.(IdFilter) -> Unit) = apply { addFilter("id", block) }
}
