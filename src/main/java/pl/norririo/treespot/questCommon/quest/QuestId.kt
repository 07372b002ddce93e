/*
 * Wraps a quest's integer database id as a typed Id.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.framework.core.id.Id

data class QuestId(override val rawValue: Int) : Id
