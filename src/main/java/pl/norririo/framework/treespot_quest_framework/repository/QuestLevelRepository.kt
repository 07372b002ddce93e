/*
 * Loads QuestLevel entities from QuestDatabaseManager through the base Repository. There are two
 * relays, one for a list and one for a single level. Each turns an incoming SqlBuilder into SQL,
 * logs it, and queries through the converter, with the upstream subscribed on the io scheduler.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestLevelConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestLevel
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * The converter can be swapped out and defaults to QuestLevelConverter.
 */
class QuestLevelRepository(converter: Converter<QuestLevel> = QuestLevelConverter()) : Repository<QuestLevel>(converter, QuestDatabaseManager) {

    /**
     * subscribeOn affects the upstream subscription wherever it sits in the chain. Its place
     * before or after doOnNext therefore makes no difference between the two relays.
     */
    val questLevelListCreator = BiRxRelay<SqlBuilder,List<QuestLevel>>{
        it.map { it.buildSql() }
            .doOnNext { println("Loading quest level list by $it") }
            .subscribeOn(Schedulers.io())
            .flatMapSingle { getAndConvertItems(it) }
    }

    val questLevelCreator = BiRxRelay<SqlBuilder, QuestLevel> {
        it.map { it.buildSql() }
                .subscribeOn(Schedulers.io())
                .doOnNext { println("Loading one quest level by $it") }
                .flatMapSingle { getAndConvertItem(it) }
    }

}
