/*
 * Typed put and get helpers for a Bundle under namespaced keys; each put returns the same bundle,
 * so calls can be chained.
 */
package pl.norririo.framework.treespot_quest_framework.extensions

import android.os.Bundle
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

private const val QUEST_ID = "quest_framework_quest_id"
private const val QUEST_GAME = "quest_framework_quest_game"
private const val QUEST_TASK = "quest_framework_quest_task"

fun Bundle.putQuestId(questId: Int): Bundle = apply { putInt(QUEST_ID, questId) }

/**
 * containsKey makes an absent id come back as null rather than getInt's default of 0.
 */
fun Bundle.getQuestId(): Int? = if (containsKey(QUEST_ID)) getInt(QUEST_ID) else null

fun Bundle.putGame(game: QuestGame): Bundle = apply { putSerializable(QUEST_GAME, game) }

/**
 * A missing key or a value of another type gives null.
 */
fun Bundle.getGame(): QuestGame? = getSerializable(QUEST_GAME) as? QuestGame

fun Bundle.putQuestTask(task: QuestTask): Bundle = apply { putSerializable(QUEST_TASK, task) }

fun Bundle.getQuestTask(): QuestTask? = getSerializable(QUEST_TASK) as? QuestTask
