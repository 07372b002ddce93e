/*
 * The quests listed on the quest intro screen and those already started.
 */
package pl.norririo.treespot.appQuest.home

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestIntroViewState(val quests: List<Quest>, val startedQuests: List<Quest>)
