/*
 * Plays one QuestGame inside QuestGameActivity. initializeGame creates its GameManager, and the
 * bind methods fill in the game name, the task counter and the action button. The task runners
 * hand QR, AR and beacon tasks on to their handlers, while finishing a game and QR scanning are
 * delegated to the host activity.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.viewModels
import pl.norririo.framework.quest_ar_framework.ar.QuestArStarter
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask
import pl.norririo.treespot.appQuest.R

/** One game of the quest: its task page and the button that skips the task or moves on. */
class QuestGameFragment : AbstractGameFragment(), BaseQuizGameBinder {
    override val layoutId = R.layout.fragment_quest_game
    override val gameBinder: BaseQuizGameBinder get() = this
    override val gameViewModel: GameViewModel by viewModels()
    /**
     * Created on first access and then kept for this fragment instance.
     */
    override val questTaskFragment by lazy { QuestTaskFragment() }

    override fun initializeGame(game: QuestGame) {
        // onGameManagerReady receives the new manager before it is stored in gameViewModel.
        gameViewModel.gameManager = GameManager(game).also { onGameManagerReady(it) }
    }

    /**
     * Casts the activity to QuestGameActivity, so this fragment must be hosted by it; the same
     * holds for runQrCodeTask.
     */
    override fun onGameFinished(playGame: QuestPlayGame, game: QuestGame) {
        (requireActivity() as QuestGameActivity).onGameFinished()
    }

    override fun runQrCodeTask() {
        (requireActivity() as QuestGameActivity).scanQrCode()
    }

    override fun runArTask(extras: Bundle) = QuestArStarter.run(requireContext(), extras)

    override fun runBeaconTask(extras: Bundle) {
        // Each beacon task starts a new BeaconSearch, and the result comes back through
        // BeaconQuestResultTransmitter. Without a quest task in extras, nothing happens.
        extras.getQuestTask()?.let { BeaconSearch(requireContext()).start(it.data) }
    }

    override fun bindActionButton(taskResult: TaskResult) {
        requireView().findViewById<TextView>(R.id.action_button).setText(when (taskResult) {
            TaskResult.NORMAL -> R.string.skip_task
            TaskResult.SUCCESS -> R.string.task_next_correct
            TaskResult.FAIL -> R.string.task_next_wrong
            TaskResult.SKIPPED -> R.string.task_next
        })
    }

    override fun bindGame(game: QuestGame) {
        requireView().findViewById<TextView>(R.id.quest_game_name).text = game.name
        // The counter is 1-based: the third of five tasks shows 3 and 5, and a current task
        // missing from the list gives 0.
        requireView().findViewById<TextView>(R.id.quest_game_task_number).text =
            getString(R.string.quest_game_task_number, game.tasks.indexOf(game.currentTask) + 1, game.tasks.size)
    }
}
