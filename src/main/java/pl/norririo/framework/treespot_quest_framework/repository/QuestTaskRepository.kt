/*
 * Loads QuestTask records from the quest database through a converter supplied by the caller.
 * Relays build, log and run the SQL from each SqlBuilder, while findTasksByGameId runs a query for
 * one quest game synchronously.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestTaskRepository(converter: Converter<QuestTask>) :
    Repository<QuestTask>(converter, QuestDatabaseManager) {

    val questTaskListCreator: BiRxRelay<SqlBuilder, List<QuestTask>> = BiRxRelay {
        it.map { it.buildSql() }
            .doOnNext { println("Loading quest task list by $it") }
            .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * Emits one converted task for each incoming builder, using getAndConvertItem instead of the
     * list variant.
     */
    val questTaskCreator: BiRxRelay<SqlBuilder, QuestTask> = BiRxRelay {
        it.map { it.buildSql() }
            .doOnNext { println("Loading one quest task by $it") }
            .flatMapSingle { getAndConvertItem(it) }
    }

    /**
     * Matches tasks by equality on the quest game id and runs the query synchronously, so callers
     * get the converted list directly instead of through a relay.
     */
    fun findTasksByGameId(questGameId: Int): List<QuestTask> {
        val sql = QuestTaskSqlBuilder()
            .withAll()
            .filterByQuestGameId { equal(questGameId) }
            .buildSql()
        return simpleGetAndConvertItems(sql)
    }
}
