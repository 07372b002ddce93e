/*
 * Turns SqlBuilder queries pushed into relays into Quest results from the quest database. Each
 * relay builds the SQL, logs it, then loads and converts rows. After that it either filters the
 * list or attaches child records. questCreator fetches the quest's games and each game's tasks,
 * while fullQuestListCreator fetches games per quest but not their tasks.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestRepository(
    val questGameRepository: QuestGameRepository
) : Repository<Quest>(QuestConverter(), QuestDatabaseManager) {

    /**
     * Created on first access; questListCreator applies it to each loaded list before emitting.
     */
    val collectionFilterer: Filterer.OnCollection<Quest> by lazy {
        QuestRepositoryCollectionFilterer()
    }
    val entitySorter: EntitySorter<Quest> by lazy { QuestRepositoryEntitySorter() }

    /**
     * Unlike fullQuestListCreator, the list passes through collectionFilterer and games are not
     * loaded here.
     */
    val questListCreator: BiRxRelay<SqlBuilder, List<Quest>> = BiRxRelay {
        it.map { it.buildSql() }
            .doOnNext { println("Loading quest list by $it") }
            .flatMapSingle { getAndConvertItems(it) }
            .map { collectionFilterer.setCollectionAndFilter(it) }
    }

    val fullQuestListCreator: BiRxRelay<SqlBuilder, List<Quest>> = BiRxRelay {
        it.map { it.buildSql() }
            .doOnNext { println("Loading quest list by $it") }
            .flatMapSingle { getAndConvertItems(it) }
            .map {
                // Games are fetched with one query per quest, and blockingGet waits for each, so N
                // quests run N extra queries in sequence on the thread running this map.
                for (quest in it) {
                    quest.games =
                        questGameRepository.getAndConvertItems(
                            ConnectedQuest.GamesInQuest().getSqlBuilder(quest.id).buildSql()
                        )
                            .blockingGet()
                }
                it
            }
    }

    val questCreator: BiRxRelay<SqlBuilder, Quest> = BiRxRelay {
        it.map { it.buildSql() }
            .doOnNext { println("Loading one quest by $it") }
            .flatMapSingle { getAndConvertItem(it) }
            .map {
                val games = questGameRepository.simpleGetAndConvertItems(
                    ConnectedQuest.GamesInQuest().getSqlBuilder(it.id).buildSql()
                )
                // Tasks are queried only after games load, since each query is keyed by game.id;
                // three games mean three task queries.
                for (game in games) {
                    game.tasks = questGameRepository.questTaskRepository.simpleGetAndConvertItems(
                        ConnectedQuest.TasksInQuestGame().getSqlBuilder(
                            game.id
                        ).buildSql()
                    )
                }
                it.games = games
                it
            }
    }
}
