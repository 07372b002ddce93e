/*
 * Loads QuestGame entities from QuestDatabaseManager through the base Repository, using
 * QuestGameConverter. Each relay turns an incoming SqlBuilder into SQL, logs it and runs the
 * query. The single-game relay then runs a second query for the tasks linked to that game and
 * attaches them. findQuestGameById is a direct lookup that does not load tasks.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.framework.core_treespot_framework.repository.Repository

class QuestGameRepository(val questTaskRepository: QuestTaskRepository) : Repository<QuestGame>(QuestGameConverter(), QuestDatabaseManager) {

    val questGameListCreator = BiRxRelay<SqlBuilder, List<QuestGame>> {
        it.map { it.buildSql() }
                .doOnNext { println("Loading quest list by $it") }
                .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * For each loaded game, the tasks are fetched with the TasksInQuestGame query keyed by
     * game.id. zipWith sets game.tasks and passes on the same game object.
     */
    val questGameCreator = BiRxRelay<SqlBuilder, QuestGame> {
        it.map { it.buildSql() }
                .doOnNext { println("Loading one quest by $it") }
                .flatMapSingle { getAndConvertItem(it) }
                .flatMapSingle { game ->
                    val sql = ConnectedQuest.TasksInQuestGame().getSqlBuilder(game.id).buildSql()
                    questTaskRepository
                            .getAndConvertItems(sql)
                            .zipWith(Single.just(game), BiFunction { tasks, questGame -> questGame.tasks = tasks; questGame })
                }
    }

    /**
     * Unlike questGameCreator, this returns the game with its tasks left unloaded.
     */
    fun findQuestGameById(questGameId: Int): QuestGame? {
        val sql = QuestGameSqlBuilder().withAll().filterById { it.equalTo(questGameId) }.buildSql()
        return simpleGetAndConvertItem(sql)
    }

}
