/*
 * NONE is the transmitter's resting value; SUCCESS or FAILURE is a beacon search's outcome.
 */
package pl.norririo.framework.treespot_quest_framework.beacon

enum class BeaconQuestResult { NONE, SUCCESS, FAILURE }
