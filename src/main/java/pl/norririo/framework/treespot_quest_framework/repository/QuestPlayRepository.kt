/*
 * Reads quest plays from the quest_play table and makes sure that a quest has one.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay

class QuestPlayRepository(databaseManager: QuestDatabaseManager, converter: QuestPlayConverter) :
    Repository<QuestPlay>(converter, databaseManager) {

    /**
     * Returns null when the quest has no play row yet.
     */
    fun findQuestPlayByQuestId(questId: Int): QuestPlay? =
        simpleGetAndConvertItem("SELECT * FROM quest_play WHERE quest_id = ?", questId)

    fun findOrCreateQuestPlay(quest: Quest): QuestPlay {
        // startQuest runs on every call, before the lookup, so the row is expected to exist
        // afterwards; checkNotNull throws IllegalStateException if it does not.
        QuestPlayInterferer.startQuest(quest.id)
        return checkNotNull(findQuestPlayByQuestId(quest.id))
    }
}
