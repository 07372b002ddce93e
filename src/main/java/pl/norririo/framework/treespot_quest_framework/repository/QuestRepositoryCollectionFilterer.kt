/*
 * A pass-through filter for quest lists, used through the framework's Filterer interface.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.treespot_quest_framework.entities.Quest

/**
 * Keeps every quest.
 */
class QuestRepositoryCollectionFilterer : Filterer.OnCollection<Quest> {
    /**
     * Returns the same list instance, not a copy.
     */
    override fun setCollectionAndFilter(list: List<Quest>): List<Quest> = list
}
