/*
 * Moves a cursor over the game's tasks and publishes the current task, its result and the game
 * through behavior subjects, so late subscribers still get the latest values. startGame has to run
 * first. setCurrentTaskResult and moveToNextTask do nothing before the start or after the game
 * ends.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

/**
 * Plays one game: its tasks in order, each with its result. After the last task the game's score
 * (the tasks solved) is written to the quest's play and the finished game is emitted.
 */
class GameManager(val questGame: QuestGame) {
    private val results = MutableList(questGame.tasks.size) { TaskResult.NORMAL }
    /**
     * The value is -1 before the start, a task index while playing, and tasks.size once the game
     * is finished. Both bounds fall outside results.indices, so the result methods ignore calls
     * then.
     */
    private var index = -1
    private val currentTask = BehaviorSubject.create<QuestTask>()
    private val currentTaskResult = BehaviorSubject.create<TaskResult>()
    private val game = BehaviorSubject.create<QuestGame>()
    /**
     * This is a publish subject, not a behavior subject, so only subscribers present at the finish
     * receive the finished game.
     */
    private val gameFinished = PublishSubject.create<QuestPlayGame>()

    fun observeCurrentTask(): Observable<QuestTask> = currentTask
    fun observeCurrentTaskResult(): Observable<TaskResult> = currentTaskResult
    fun observeGame(): Observable<QuestGame> = game
    fun observeOnGameFinished(): Observable<QuestPlayGame> = gameFinished

    /** Starts on the first task; a game already started goes on where it is. */
    fun startGame() {
        if (index < 0) showTask(0)
    }

    fun setCurrentTaskResult(result: TaskResult) {
        if (index !in results.indices) return
        results[index] = result
        currentTaskResult.onNext(result)
    }

    fun moveToNextTask(result: TaskResult) {
        if (index !in results.indices) return
        results[index] = result
        // For example, with 3 tasks a result for index 2 finishes the game instead of showing
        // another task.
        if (index + 1 < results.size) showTask(index + 1) else finishGame()
    }

    private fun showTask(i: Int) {
        index = i
        questGame.currentTask = questGame.tasks[i]
        currentTask.onNext(questGame.tasks[i])
        // The task's stored result is emitted with it; this is NORMAL unless a result was already
        // set.
        currentTaskResult.onNext(results[i])
        game.onNext(questGame)
    }

    private fun finishGame() {
        index = results.size
        // Only SUCCESS counts toward the score. For example, SUCCESS, SKIPPED, SUCCESS gives 2.
        val score = results.count { it == TaskResult.SUCCESS }
        QuestPlayInterferer.finishGame(questGame.id, score)
        // Looks up the play that owns this game's row and takes the first match.
        val playId = QuestDatabaseManager.database
            .rawQuery("SELECT quest_play_id FROM quest_play_game WHERE quest_game_id = ?", arrayOf(questGame.id.toString()))
            .use { it.moveToFirst(); it.getLong(0) }
        gameFinished.onNext(QuestPlayGame(playId, questGame.id, score))
    }
}
