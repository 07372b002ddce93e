package pl.norririo.treespot.appQuest.game

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.SceneView
import com.google.ar.sceneform.math.Vector3
import com.google.zxing.client.android.Intents
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import pl.norririo.framework.core_treespot_framework.baseFragment.TASK_ID
import pl.norririo.framework.quest_ar_framework.node.Coin
import pl.norririo.framework.quest_ar_framework.node.TopChest
import pl.norririo.framework.quest_ar_framework.normal.ModelChestActivity
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.openApp
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.questCommon.quest.QuestId

@RunWith(RobolectricTestRunner::class)
class QuestGameTest {
    /**
     * Set only by `openFromDetail`; the beacon test builds the game without a host and must not
     * read this field.
     */
    private lateinit var host: AppActivity
    /**
     * Replaced on every `openFromDetail` call, so helpers that read it always act on the newest
     * game screen.
     */
    private lateinit var game: Activity
    /**
     * Every host controller a test starts is collected here, so that `end` can destroy all of
     * them.
     */
    private val hosts = mutableListOf<ActivityController<AppActivity>>()

    @Before
    fun start() {
        // The quest database must be ready before progress can be reset on it.
        awaitQuestDatabase()
        // Clears the progress of quests 1 to 4, so each test starts from the first task and a
        // continue only finds progress made earlier in the same test.
        listOf(1, 2, 3, 4).forEach(QuestPlayInterferer::resetQuest)
        // The coin pictures hold a single character and are no image; the chest error test turns
        // off Robolectric's acceptance of invalid image data so that these same files fail to
        // decode.
        listOf("coin_104.png", "coin_204.png", "coin_402.png").forEach { File(QuestAssetsReader.questDirectory(), it).writeText("x") }
        // Gives every media source default info, so any sound the game plays can be prepared
        // instead of failing for lack of registered info.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    /** A quest's finish goes to the detail screen observing it: no screen of an earlier test may remain. */
    @After
    fun end() = hosts.forEach { it.pause().stop().destroy() }

    /**
     * A missing view makes this throw; inside `waitFor` that only counts as the condition not
     * holding yet.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * A getter rather than a stored value, so it follows `game` after `openFromDetail` replaces
     * it.
     */
    private val web get() = game.findViewById<WebView>(R.id.quest_task_web_view)

    /** The task page calls the app as its script does: it opens a quest:// link. */
    @Suppress("DEPRECATION")
    private fun page(link: String) {
        // Calls the client as a navigation by the page would; `idle` then runs whatever the app
        // posted in answer.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "quest://$link")
        idle()
    }

    /** The page's script answers the app's call. */
    private fun script(expected: String) {
        // Waits until the app's last evaluated script is exactly the expected call, then completes
        // its callback with the text "null", as a script returning nothing would.
        waitFor { shadowOf(web).lastEvaluatedJavascript == expected }
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        idle()
    }

    /**
     * The number label and the page HTML are checked together, so the page text seen belongs to
     * the task number shown.
     */
    private fun task(number: String, textPart: String) = waitFor {
        text(game, R.id.quest_game_task_number) == number && shadowOf(web).lastLoadDataWithBaseURL.data.contains(textPart)
    }

    private fun next() {
        // Before any answer the button reads "Pomiń", and pressing it then asks for confirmation;
        // after an answer it moves on to the next task.
        game.findViewById<View>(R.id.action_button).performClick()
        idle()
    }

    private fun openFromDetail(questId: Int, button: Int) {
        // The controller is added to `hosts` before `get()`, so teardown destroys it even if a
        // later step fails.
        host = openApp { openQuestDetail(QuestId(questId)) }.also { hosts += it }.get()
        // The button shows only once the detail has loaded; the safe call covers a view not yet
        // inflated.
        waitFor { host.findViewById<View>(button)?.visibility == View.VISIBLE }
        host.findViewById<View>(button).performClick()
        // `nextStartedActivity` consumes the started intent, so each call needs a fresh start from
        // the host.
        game = Robolectric.buildActivity(QuestGameActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun scan(code: String?) {
        // The "qr" link makes the game start the ZXing scanner for a result; the assertion checks
        // that scan action.
        page("qr")
        val scanner = shadowOf(game).nextStartedActivityForResult
        assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.action)
        // A null code is answered as a cancelled scan, and any other code as a success carrying
        // that code.
        shadowOf(game).receiveResult(scanner.intent, if (code == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, code))
        idle()
    }

    @Test
    fun startAnswersSkipsScansAndContinuesWhereLeft() {
        openFromDetail(1, R.id.start_game)
        waitFor { text(game, R.id.quest_game_name) == "Bazylika św. Jakuba" }
        task("Zadanie 1 z 2", "patron bazyliki")
        assertEquals("Pomiń", text(game, R.id.action_button))
        // A failed answer followed by a success switches the label from "Źle. Dalej" to "Dobrze!
        // Dalej", so a later answer replaces an earlier one.
        page("fail")
        assertEquals("Źle. Dalej", text(game, R.id.action_button))
        page("success")
        assertEquals("Dobrze! Dalej", text(game, R.id.action_button))
        next()

        task("Zadanie 2 z 2", "Znajdź kod QR")
        // A code that does not belong to this quest is reported to the script as false, and this
        // quest's own code as true.
        scan("NYSA-Q4-G41")
        script("Quest.onQRCodeScanResult(false)")
        assertEquals("Źle. Dalej", text(game, R.id.action_button))
        scan("NYSA-Q1-G11")
        script("Quest.onQRCodeScanResult(true)")
        assertEquals("Dobrze! Dalej", text(game, R.id.action_button))
        next()
        // Finishing the last task of the first game opens the second game, "Piękna Studnia".
        waitFor { text(game, R.id.quest_game_name) == "Piękna Studnia" }

        // skip asks first
        next()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the skip moves on to the second task of the same game.
        task("Zadanie 2 z 2", "ukryto skrzynię")

        // leaving and continuing from the detail resumes on the game not yet finished
        game.finish()
        // Task 1 is shown again though it was skipped, so continuing resumes the unfinished game
        // from its first task, not from the task that was open.
        openFromDetail(1, R.id.continue_game)
        waitFor { text(game, R.id.quest_game_name) == "Piękna Studnia" }
        task("Zadanie 1 z 2", "Pięknej Studni")
    }

    /** Plays quest 4 up to its chest task and opens the chest screen that the task starts. */
    private fun openChest(): Activity {
        // Quest 4 has three tasks: a plain answer, an AR chest and a QR scan.
        openFromDetail(4, R.id.start_game)
        task("Zadanie 1 z 3", "liście drzew")
        page("success")
        next()

        task("Zadanie 2 z 3", "skrzynię ukrytą")
        // no Play Store here to tell whether ARCore could be installed: ARCore answers it cannot tell
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
        // The "ar" link makes the game check ARCore and then start the chest screen.
        page("ar")
        // The start comes after the asynchronous ARCore check, so the test waits for it before
        // taking the intent.
        waitFor { shadowOf(game).peekNextStartedActivity() != null }
        val chestIntent = shadowOf(game).nextStartedActivity
        assertEquals(ModelChestActivity::class.java.name, chestIntent.component!!.className)
        return Robolectric.buildActivity(ModelChestActivity::class.java, chestIntent).setup().get()
    }

    @Test
    fun arChestAndFinishingTheQuestShowTheSummary() {
        val chest = openChest()
        val scene = chest.findViewById<SceneView>(R.id.chest_scene_view)
        // Lays the scene out at 1080×1920, so that projecting a world position gives a point
        // inside the view.
        scene.layout(0, 0, 1080, 1920)
        // Flattens the node tree depth-first, so nodes nested under others can be found by type.
        fun all(n: List<Node>): List<Node> = n.flatMap { listOf(it) + all(it.children) }
        // Projects the node's world position to the screen and sends a down and an up event there,
        // as a finger tap would.
        fun tap(node: Node) {
            val p = scene.scene.camera.worldToScreenPoint(node.worldPosition)
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                scene.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, p.x, p.y, 0))
            }
        }
        // `single()` fails the test unless the scene holds exactly one coin and exactly one top
        // chest.
        val coin = all(scene.scene.children).filterIsInstance<Coin>().single()
        tap(all(scene.scene.children).filterIsInstance<TopChest>().single())
        // Advances the main looper clock by two seconds, so timed work started by the tap runs
        // before the coin's depth is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(coin.worldPosition.z < 0)
        tap(coin)
        // Tapping the coin finishes the chest screen; the game then tells the page by calling
        // `onARResolved`.
        assertTrue(chest.isFinishing)
        script("Quest.onARResolved()")
        assertEquals("Dobrze! Dalej", text(game, R.id.action_button))
        next()

        task("Zadanie 3 z 3", "ławce")
        // A cancelled scan leaves the task unanswered, so the button still offers to skip.
        scan(null)
        assertEquals("Pomiń", text(game, R.id.action_button))
        next()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { game.isFinishing }

        waitFor { host.navController.currentDestination?.id == R.id.feature_quest_summary }
        // Score 2 of 3: tasks 1 and 2 were answered correctly, and task 3 was skipped.
        waitFor { text(host, R.id.quest_score_points) == "Wynik: 2 z 3" }
        assertEquals("Gra ukończona!", text(host, R.id.quest_score_title))
        // Back from the summary lands on the quest detail, whose progress text then reads
        // "Ukończona".
        host.onBackPressed()
        waitFor { text(host, R.id.quest_progress) == "Ukończona" }
    }

    @Test
    fun chestWhosePictureCannotBeReadShowsAnErrorAndCanBeSkipped() {
        // the coin's picture file is no image (a device's decoder gives null)
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val chest = openChest()
        // The failed decode shows an error dialog on the chest screen.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        chest.findViewById<View>(R.id.skip).performClick()
        assertTrue(chest.isFinishing)
        // Skipping the chest leaves the AR task unanswered, so the game's button still reads
        // "Pomiń".
        assertEquals("Pomiń", text(game, R.id.action_button))
    }

    @Test
    fun taskScreenOpenedWithATaskIdShowsThatTask() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, QuestTaskFragment().apply { arguments = bundleOf(TASK_ID to 103) }).commitNow()
        val web = activity.findViewById<WebView>(R.id.quest_task_web_view)
        // The safe calls cover the time before any HTML has been loaded.
        waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("kratę Pięknej Studni") == true }
    }

    @Test
    fun beaconTaskSucceedsWhenTheExpectedBeaconIsSeen() {
        // Bluetooth must be on for the game to start an LE scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The game is built directly from a quest id extra, without a host activity.
        game = Robolectric.buildActivity(QuestGameActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), QuestGameActivity::class.java).putExtras(Bundle().putQuestId(3))).setup().get()
        task("Zadanie 1 z 2", "jezioro")
        page("success")
        next()
        task("Zadanie 2 z 2", "nadajnik")
        // The "beacon" link makes the game register a scan callback on the LE scanner.
        page("beacon")
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        fun see(minor: Int) {
            // The hex text is turned into bytes, two characters per byte.
            val uuid = "6b1f3c2a5e0d4e5a9a1e5a7e9c0a1b01".chunked(2).map { it.toInt(16).toByte() }
            // Only the byte taken from `minor` differs between the two records that the test feeds
            // in.
            val record = byteArrayOf(0x1A, 0xFF.toByte(), 0x4C, 0, 2, 0x15) + uuid + byteArrayOf(0, 1, 0, minor.toByte(), -59)
            val result = ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(record), -60, 0)
            // Iterates over a copy, because a callback may stop the scan and drop itself from the
            // list during delivery.
            scanner.scanCallbacks.toList().forEach { it.onScanResult(ScanSettingsAll, result) }
            idle()
        }
        // A record whose minor value is not the expected one leaves the task unanswered.
        see(21)
        assertEquals("Pomiń", text(game, R.id.action_button))
        see(31)
        script("Quest.onBeaconFindResult(true)")
        assertEquals("Dobrze! Dalej", text(game, R.id.action_button))
        // After the match, scanning has been stopped and no callback remains registered.
        assertTrue(scanner.scanCallbacks.isEmpty())
    }
}

/**
 * The callback type handed to each registered scan callback with a result.
 */
private const val ScanSettingsAll = 1

/**
 * Runs the main looper's tasks that are due now, without moving its clock.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Waits, running the main looper and its clock, until the condition holds; the database works on its own thread. */
private fun waitFor(condition: () -> Boolean) {
    // Up to 200 rounds of 25 ms looper time plus 25 ms of real sleep, about five seconds of each,
    // giving the database thread time to work.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        // An exception while checking, such as a view not yet present, counts as false and the
        // loop goes on.
        if (runCatching(condition).getOrDefault(false)) return
        Thread.sleep(25)
    }
    // The last check runs outside `runCatching`, so an exception surfaces as itself and a false
    // result fails with the message.
    assertTrue("condition not met", condition())
}
