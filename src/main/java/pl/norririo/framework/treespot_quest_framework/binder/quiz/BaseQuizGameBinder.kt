package pl.norririo.framework.treespot_quest_framework.binder.quiz

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/** Shows the game (its name, the task reached) and the button that skips or moves on. */
interface BaseQuizGameBinder {
    fun bindActionButton(taskResult: TaskResult)
    fun bindGame(game: QuestGame)
}
