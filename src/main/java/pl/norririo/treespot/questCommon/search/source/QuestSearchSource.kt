/*
 * Searches quests by name. On a non-blank clause it loads every quest with full data and turns
 * each into a SearchResultQuest, using the small photo or the fallback. NameQueryFilter then keeps
 * the matching names, within the limit. Factory creates a new source on each create call, sharing
 * the repository and fallback.
 */
package pl.norririo.treespot.questCommon.search.source

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest

/** Quests whose names match the clause; those whose photo is missing show `fallbackPhoto`. */
class QuestSearchSource(private val repository: QuestRepository, private val fallbackPhoto: Photo) : SearchSource {

    class Factory(private val repository: QuestRepository, private val fallbackPhoto: Photo) : SourceFactory {
        override fun create(): SearchSource = QuestSearchSource(repository, fallbackPhoto)
    }

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // A blank clause such as "  " returns nothing without touching the database.
        if (clause.isBlank()) return emptyList()
        // Every quest is read on each query; name matching happens in memory afterwards.
        val quests = repository.getQuests(QuestSqlBuilder().withAll().buildSql())
            .map { SearchResultQuest(it.id, it.name, it.getPhoto(ImageSize.SMALL, fallbackPhoto)) }
        return NameQueryFilter(clause).filterLimit(quests.toMutableList(), limit)
    }
}
