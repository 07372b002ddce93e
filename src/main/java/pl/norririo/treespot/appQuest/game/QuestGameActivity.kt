/*
 * Runs a quest's games. QuestGameViewModel decides the next unfinished game, and this activity
 * shows it in QuestGameFragment. When no game is left, it announces the finished quest through
 * QuestFinishedListener and closes. Fragments call onGameFinished to advance and scanQrCode to
 * scan, and the scan result is forwarded to QrQuestResultTransmitter.
 */
package pl.norririo.treespot.appQuest.game

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.integration.android.IntentIntegrator
import pl.norririo.framework.treespot_quest_framework.extensions.getGame
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.framework.treespot_quest_framework.extensions.putGame
import pl.norririo.framework.treespot_quest_framework.qr.QrQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.qr.QrResult
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId

/**
 * Plays a quest game by game, from the first one its play has not finished; after the last one
 * the quest is finished and the screen closes. Also receives the QR scanner's result.
 */
class QuestGameActivity : AppCompatActivity(R.layout.activity_quest_game) {
    private val viewModel by viewModels<QuestGameViewModel>()
    /**
     * -1 when the intent carries no quest id.
     */
    private val questId by lazy { intent.extras?.getQuestId() ?: -1 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model survives recreation, so the play is started only on first creation.
        if (savedInstanceState == null) viewModel.start(questId)
        viewModel.nextGame.observe(this) { game ->
            if (game == null) {
                QuestFinishedListener.onQuestFinished(QuestId(questId))
                finish()
            } else if (supportFragmentManager.findFragmentById(R.id.quest_game_container)?.arguments?.getGame()?.id != game.id) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.quest_game_container, QuestGameFragment().apply { arguments = Bundle().putGame(game) })
                    .commit()
            }
        }
    }

    fun onGameFinished() = viewModel.moveToNextGame()

    fun scanQrCode() = IntentIntegrator(this).setBeepEnabled(false).initiateScan()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let {
            // A null contents, such as from a cancelled scan, is reported as Failed. Results from
            // other requests give null from parseActivityResult and are ignored.
            QrQuestResultTransmitter.onScanned(it.contents?.let(QrResult::Success) ?: QrResult.Failed)
        }
    }
}
