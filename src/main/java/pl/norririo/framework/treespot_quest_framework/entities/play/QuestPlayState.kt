/*
 * The states a quest play can be in, stored by name.
 */
package pl.norririo.framework.treespot_quest_framework.entities.play

enum class QuestPlayState { STARTED, FINISHED }
