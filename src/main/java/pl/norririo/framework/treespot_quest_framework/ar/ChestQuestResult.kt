/*
 * NONE is the transmitter's resting value. CLICKED follows a coin click.
 */
package pl.norririo.framework.treespot_quest_framework.ar

enum class ChestQuestResult { NONE, CLICKED }
