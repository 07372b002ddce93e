/*
 * A quest sorter that adds nothing to EntitySorter's own members.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.treespot_quest_framework.entities.Quest

class QuestRepositoryEntitySorter : EntitySorter<Quest>
