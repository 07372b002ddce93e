/*
 * Tests the quest game rules on GameManager, plus task pages from QuestHtmlFactory and link
 * handling in QuestWebViewClient. Before each test the quest database is awaited and quests 1 and
 * 4 are reset, so earlier plays do not leak into scores or states. Games are loaded with their
 * tasks attached and played through startGame, setCurrentTaskResult and moveToNextTask. Test
 * subscribers observe the current task, the current result and game finish. Quest play state and
 * password are then read back from QuestPlayRepository.
 */
package pl.norririo.framework.treespot_quest_framework

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayState
import pl.norririo.framework.treespot_quest_framework.factory.QuestHtmlFactory
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository

@RunWith(RobolectricTestRunner::class)
class QuestGameRulesTest {
    private val tasks = QuestTaskRepository(QuestTaskConverter())
    private val plays = QuestPlayRepository(QuestDatabaseManager, QuestPlayConverter())

    @Before
    fun start() {
        awaitQuestDatabase()
        // Resetting quests 1 and 4 lets the state and score checks start from no prior play.
        listOf(1, 4).forEach(QuestPlayInterferer::resetQuest)
    }

    private fun game(id: Int): QuestGame =
        QuestGameRepository(tasks).findQuestGameById(id)!!.apply { this.tasks = this@QuestGameRulesTest.tasks.findTasksByGameId(id) }

    /** Plays a game giving each task its result; the last result set before moving on counts. */
    private fun play(id: Int, vararg results: TaskResult): Int {
        val manager = GameManager(game(id))
        val finished = manager.observeOnGameFinished().test()
        manager.startGame()
        results.forEach {
            // FAIL is set first each time, yet two SUCCESS moves score 2, so the result passed to
            // moveToNextTask is what counts.
            manager.setCurrentTaskResult(TaskResult.FAIL)
            manager.moveToNextTask(it)
        }
        // single() fails unless the game finished exactly once after the last move.
        return finished.values().single().score
    }

    @Test
    fun taskResultsMoveOnAndFinishTheGameAndQuest() {
        val manager = GameManager(game(41))
        val task = manager.observeCurrentTask().test()
        val result = manager.observeCurrentTaskResult().test()
        manager.startGame()
        manager.setCurrentTaskResult(TaskResult.FAIL)
        manager.setCurrentTaskResult(TaskResult.SUCCESS)
        manager.moveToNextTask(TaskResult.SUCCESS)
        // The second startGame emits no new task: task emissions stay 401 then 402. The results
        // are the initial NORMAL, the two set values, and one more NORMAL.
        manager.startGame()
        assertEquals(listOf(401, 402), task.values().map { it.id })
        assertEquals(listOf(TaskResult.NORMAL, TaskResult.FAIL, TaskResult.SUCCESS, TaskResult.NORMAL), result.values())

        // one task of three skipped: the quest (one game) is finished, without its password
        manager.moveToNextTask(TaskResult.SKIPPED)
        // Subscribing to game finish only now shows that it emits once, on the final move.
        val finished = manager.observeOnGameFinished().test()
        manager.moveToNextTask(TaskResult.SUCCESS)
        // Score 2 comes from the first and third tasks succeeding while the second was skipped.
        assertEquals(2, finished.values().single().score)
        assertEquals(QuestPlayState.FINISHED, plays.findQuestPlayByQuestId(4)!!.state)
        assertEquals(null, plays.findQuestPlayByQuestId(4)!!.password)

        // a quest of two games stays started after the first; every task solved earns the password
        assertEquals(2, play(11, TaskResult.SUCCESS, TaskResult.SUCCESS))
        // State is read after each game to show that it changes only after game 12.
        assertEquals(QuestPlayState.STARTED, plays.findQuestPlayByQuestId(1)!!.state)
        assertEquals(2, play(12, TaskResult.SUCCESS, TaskResult.SUCCESS))
        assertEquals(QuestPlayState.FINISHED, plays.findQuestPlayByQuestId(1)!!.state)
        assertEquals("NYSA", plays.findQuestPlayByQuestId(1)!!.password)
    }

    @Test
    fun pageOfEachTaskTypeAndItsLinks() {
        val context = RuntimeEnvironment.getApplication()
        // Builds the HTML page of one task row, looked up by id, with quest.css as its stylesheet
        // link.
        fun page(taskId: Int) = QuestHtmlFactory().prepareQuestTaskHtml(context, "quest.css",
            tasks.simpleGetAndConvertItem("SELECT * FROM quest_task WHERE id = ?", taskId)!!)

        val text = page(101)
        assertTrue(text.contains("Quest.type = 0\n") && text.contains("Quest.data =[\"Jakub\", \"św. Jakub\", \"Jakuba\"]\n"))
        assertTrue(text.contains("<div id='text'>Jak ma na imię święty, patron bazyliki?</div>"))
        assertTrue(text.contains("<script src='./quest.js'></script>") && text.contains("href='quest.css'"))
        val qr = page(102)
        // The QR page has no Quest.data line and must not contain the code string checked here.
        assertTrue(qr.contains("Quest.type = 1\n") && !qr.contains("Quest.data") && !qr.contains("NYSA-Q1-G11"))
        val ar = page(104)
        // An AR page names its media file and marks the task as required.
        assertTrue(ar.contains("Quest.type = 2\n") && ar.contains("Quest.mediaName = \"coin_104.png\"") && ar.contains("Quest.required = true"))
        val beacon = page(201)
        assertTrue(beacon.contains("Quest.type = 3\n") && beacon.contains("Quest.data ={\"uuid\""))

        val calls = mutableListOf<WebViewCallback>()
        val client = QuestWebViewClient { calls += it }
        // The WebView serves only as the argument to shouldOverrideUrlLoading.
        val web = WebView(context)
        @Suppress("DEPRECATION")
        val handled = listOf("success", "fail", "qr", "ar", "beacon", "youTube", "prompt?2", "https://example.org")
            .map { client.shouldOverrideUrlLoading(web, if (it.startsWith("http")) it else "quest://$it") }
        // Each quest link maps to one callback, in order, and prompt?2 carries its number 2 into
        // PromptCallback.
        assertEquals(listOf(WebViewCallback.SuccessCallback, WebViewCallback.FailCallback, WebViewCallback.QrCallback,
            WebViewCallback.ArCallback, WebViewCallback.BeaconCallback, WebViewCallback.YouTubeCallback,
            WebViewCallback.PromptCallback(2)), calls)
        // The https link is not handled and adds no callback, so the WebView would load it itself.
        assertFalse(handled.last())
    }
}
