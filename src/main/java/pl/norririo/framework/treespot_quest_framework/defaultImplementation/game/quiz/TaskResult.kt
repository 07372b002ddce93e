package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

/** A task's result: NORMAL while unanswered. */
enum class TaskResult { NORMAL, SUCCESS, FAIL, SKIPPED }
