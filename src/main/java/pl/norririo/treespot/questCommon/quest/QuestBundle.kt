/*
 * Stores and reads a QuestId in a Bundle as its raw int under a module-specific key; reading
 * returns null when the key is absent.
 */
package pl.norririo.treespot.questCommon.quest

import android.os.Bundle

private const val QUEST_ID = "quest_common_quest_id"

fun Bundle.putQuestId(questId: QuestId): Bundle = apply { putInt(QUEST_ID, questId.rawValue) }

fun Bundle.getQuestId(): QuestId? = if (containsKey(QUEST_ID)) QuestId(getInt(QUEST_ID)) else null
