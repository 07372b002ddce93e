/*
 * A quest level, made of its id and its name.
 */
package pl.norririo.framework.treespot_quest_framework.entities

class QuestLevel(val id: Int, val name: String)
