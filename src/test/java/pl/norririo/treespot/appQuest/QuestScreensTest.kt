/*
 * Robolectric tests that drive the quest screens (the home lists, the detail screen, the user's
 * distance and the diploma) and check what they show. Each test opens an AppActivity through
 * openApp, which runs an AppNavigation call and then builds the activity from the intent that call
 * started. Every controller goes into `opened` so that end() can destroy it. The base URL property
 * points the app at a free loopback port that has no server until startServer runs, so a test
 * chooses whether the app finds a server. Quest state is set through QuestPlayInterferer and
 * through coin files in the quest directory.
 */
package pl.norririo.treespot.appQuest

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.detail.DiplomaGameActivity
import pl.norririo.treespot.appQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.appQuest.detail.ScoreActivity
import pl.norririo.treespot.appQuest.game.QuestGameActivity
import pl.norririo.treespot.appQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.powiat_nyski.App
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.powiat_nyski.navigation.DefaultAppNavigationFactory
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId

@RunWith(RobolectricTestRunner::class)
class QuestScreensTest {
    companion object {
        /**
         * The property is set once for the class, before any test starts the App that reads it;
         * unpoint clears it because system properties are shared by the whole JVM.
         */
        @BeforeClass @JvmStatic fun point() { pointAppAtServer() }
        @AfterClass @JvmStatic fun unpoint() { System.clearProperty(App.BASE_URL_PROPERTY) }
    }

    private lateinit var activity: AppActivity
    private lateinit var screen: Activity
    /**
     * Holds every controller, including those from reopen, so each one is paused, stopped and
     * destroyed in end().
     */
    private val opened = mutableListOf<ActivityController<AppActivity>>()

    @Before
    fun start() {
        awaitQuestDatabase()
        // Deletes the coin files that earlier tests wrote (coin_402, coin_204) so they cannot
        // carry over into the next test. listFiles returns null when the directory is missing,
        // hence the `?.`.
        QuestAssetsReader.questDirectory().listFiles { f -> f.name.startsWith("coin") }?.forEach { it.delete() }
    }

    /** Its screens stop observing (a quest's finish among others) when the test ends. */
    @After
    fun end() = opened.forEach { it.pause().stop().destroy() }

    private fun open(to: AppNavigation.() -> Unit) {
        // Replaces both the current activity and the screen that the view helpers search. A reopen
        // leaves the older controllers open until end().
        activity = openApp(to).also { opened += it }.get()
        screen = activity
    }

    /**
     * The helpers look in `screen`, not `activity`, so the diploma test can point them at
     * DiplomaGameActivity.
     */
    private fun <T : View> view(id: Int) = screen.findViewById<T>(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun shown(id: Int) = view<View>(id).visibility == View.VISIBLE
    /**
     * Throws if the list's adapter is not a DifferentialListAdapter or if its items are not Quest.
     */
    private fun names(id: Int) = (view<RecyclerView>(id).adapter as DifferentialListAdapter<*>).items.map { (it as Quest).name }

    @Test
    fun homeListsQuestsSearchesAndShowsStartedOnes() {
        open { openQuests() }
        // Lists fill in asynchronously, so the test waits for all four quests before asserting.
        waitFor { names(R.id.quests_list).size == 4 }
        assertTrue(!shown(R.id.started_quests_list) && !shown(R.id.continue_game_text))
        // signed out, and no ranking while the account server does not answer
        waitFor { shown(R.id.user_sign_in) && !shown(R.id.user_profile) && !shown(R.id.best_players_text) }

        view<View>(R.id.all_quests).performClick()
        waitFor { names(R.id.quest_list).size == 4 }
        // a row (or home screen thumbnail) that showed the quest for kids loses the marker when reused for another quest
        val list = view<RecyclerView>(R.id.quest_list)
        // A single view holder of view type 0 is bound twice, first to quest 4 and then to quest
        // 1. Expecting [true, false] shows that rebinding hides the for_kids marker again. The
        // same check runs on a thumbnail adapter given the same items.
        @Suppress("UNCHECKED_CAST") val rows = list.adapter as DifferentialListAdapter<Quest>
        val thumbnails = DifferentialListAdapter(QuestThumbnailViewHolderManager()).apply { submitList(rows.items) }
        listOf(rows, thumbnails).forEach { adapter ->
            val row = adapter.createViewHolder(list, 0)
            val kids = { quest: Int -> adapter.bindViewHolder(row, rows.items.indexOfFirst { it.id.rawValue == quest })
                row.itemView.findViewById<View>(R.id.for_kids).visibility == View.VISIBLE }
            assertEquals(listOf(true, false), listOf(kids(4), kids(1)))
        }
        val search = view<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView
        // Filtering by "twierdza" must leave only "Twierdza Nysa"; the `false` means the query is
        // not submitted.
        search.setQuery("twierdza", false)
        waitFor { names(R.id.quest_list) == listOf("Twierdza Nysa") }

        // Starting quest 2 behind the screen's back and then going back home must make it appear
        // in the started list, and its "all" button must list it alone.
        QuestPlayInterferer.startQuest(2)
        activity.onBackPressed()
        waitFor { names(R.id.started_quests_list) == listOf("Twierdza Nysa") && shown(R.id.started_quests_list) }
        view<View>(R.id.all_started_quests).performClick()
        waitFor { names(R.id.quest_list) == listOf("Twierdza Nysa") }
    }

    @Test
    fun detailDownloadsMediaShowsButtonsByProgressAndResets() {
        open { openQuestDetail(QuestId(1)) }
        // Quest 1's media is not downloaded yet, so the multimedia-required layout shows and the
        // start button stays hidden.
        waitFor { text(R.id.quest_name) == "Tajemnice nyskiego Rynku" && shown(R.id.multimedia_required_layout) }
        assertEquals(listOf("1.8 km", "1 h 0 min"), listOf(text(R.id.quest_distance), text(R.id.quest_duration)))
        assertEquals("Spacer po Rynku w Nysie: bazylika św. Jakuba i Piękna Studnia.", text(R.id.quest_description))
        assertTrue(!shown(R.id.start_game))

        // The server is up only for the download. The `finally` frees the port even when the wait
        // fails.
        val server = startServer()
        try {
            view<View>(R.id.download_multimedia_button).performClick()
            waitFor { shown(R.id.start_game) }
        } finally {
            server.stop()
        }
        assertButtons(progress = "Nowa", start = true)
        view<View>(R.id.start_game).performClick()
        // nextStartedActivity takes the intent off the queue, so later checks see only newer
        // intents.
        assertEquals(QuestGameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        QuestPlayInterferer.startQuest(1)
        // The new state is read by opening a fresh detail screen.
        reopen(1)
        waitFor { text(R.id.quest_progress) == "W trakcie" }
        assertButtons(progress = "W trakcie", continueGame = true, reset = true)
        view<View>(R.id.reset_quest_button).performClick()
        // Reset first opens a confirmation dialog; progress goes back to "Nowa" only after its
        // reset_button is clicked.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.reset_button).performClick()
        waitFor { text(R.id.quest_progress) == "Nowa" }
        assertButtons(progress = "Nowa", start = true)

        // After games 11 and 12 are finished, quest 1 is expected to show as "Ukończona", with the
        // reset, finished-buttons and diploma views shown.
        QuestPlayInterferer.finishGame(11, 2)
        QuestPlayInterferer.finishGame(12, 2)
        reopen(1)
        waitFor { text(R.id.quest_progress) == "Ukończona" }
        assertButtons(progress = "Ukończona", reset = true, finished = true)
        assertTrue(shown(R.id.diploma_button))
        view<View>(R.id.score_button).performClick()
        assertEquals(ScoreActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // a task left unsolved: finished, but no password and so no diploma
        File(QuestAssetsReader.questDirectory(), "coin_402.png").writeText("x")
        // Quest 4 counts as finished with coin_402 present, yet the diploma button must stay
        // hidden.
        QuestPlayInterferer.finishGame(41, 2)
        reopen(4)
        waitFor { text(R.id.quest_progress) == "Ukończona" }
        assertTrue(shown(R.id.quest_buttons_layout) && !shown(R.id.diploma_button))
    }

    @Test
    fun detailShowsTheUserDistanceAndHidesItWhenUnknown() {
        // Location needs the permission, an enabled GPS provider and a last known fix; without any
        // one of them the distance row would not appear.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // 0.009° of latitude north of the quest's start: about 1 km
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.4826; longitude = 17.334; time = 1
        })
        open { openQuestDetail(QuestId(1)) }
        waitFor { shown(R.id.quest_location_info) }
        // The distance is shown with one decimal.
        assertEquals("1.0 km", view<View>(R.id.quest_location_info).findViewById<TextView>(R.id.item_distance_text).text)

        // A provider on the detail destination's back stack entry returns the view model that the
        // screen observes. Loading id 99 there must hide the distance row.
        val entry = activity.navController.getBackStackEntry(R.id.feature_quest_detail)
        ViewModelProvider(entry).get(QuestDetailViewModel::class.java).loadQuest(QuestId(99))
        waitFor { !shown(R.id.quest_location_info) }
    }

    @Test
    fun diplomaAsksTheNameShowsTheQuestAndSharesTheImage() {
        // coin_204 plus finished games 21 and 22 make quest 2 finished with a diploma.
        File(QuestAssetsReader.questDirectory(), "coin_204.png").writeText("x")
        QuestPlayInterferer.finishGame(21, 2)
        QuestPlayInterferer.finishGame(22, 2)
        open { openQuestDetail(QuestId(2)) }
        waitFor { shown(R.id.diploma_button) }
        // the diploma's intent, past any that the app started before it; the button works once its quest is loaded
        var diploma: Intent? = null
        // The click is retried until the diploma's intent shows up. generateSequence drains every
        // queued intent until null and keeps the first DiplomaGameActivity one, dropping the rest.
        waitFor {
            view<View>(R.id.diploma_button).performClick()
            diploma = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == DiplomaGameActivity::class.java.name }
            diploma != null
        }
        // The diploma screen is built from that intent, and `screen` now points at it so the view
        // helpers search it.
        screen = Robolectric.buildActivity(DiplomaGameActivity::class.java, diploma).setup().get()
        waitFor { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The confirm button is disabled while the name field is empty.
        assertTrue(!dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        dialog.inputEditText.setText("Ala")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { text(R.id.diploma_name) == "Ala" }
        assertEquals("Ukończył(a) grę Twierdza Nysa", text(R.id.diploma_text))

        view<View>(R.id.share).performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val chooser = shadowOf(screen).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }

    private fun reopen(questId: Int) = open { openQuestDetail(QuestId(questId)) }

    private fun assertButtons(progress: String, start: Boolean = false, continueGame: Boolean = false, reset: Boolean = false, finished: Boolean = false) {
        assertEquals(progress, text(R.id.quest_progress))
        // The order of the booleans matches the order of the ids.
        assertEquals(listOf(start, continueGame, reset, finished),
            listOf(R.id.start_game, R.id.continue_game, R.id.reset_quest_button, R.id.quest_buttons_layout).map(::shown))
    }
}

/** Opens a screen as the app does from outside an activity: AppNavigation starts AppActivity on it. */
internal fun openApp(to: AppNavigation.() -> Unit): ActivityController<AppActivity> {
    val app = RuntimeEnvironment.getApplication()
    // The navigation call starts AppActivity on the application context; the activity is then
    // built from that recorded intent.
    DefaultAppNavigationFactory().fromContext(app).to()
    return Robolectric.buildActivity(AppActivity::class.java, shadowOf(app).nextStartedActivity).setup()
}

/** The stand-in server on the port that the app was pointed at before it started (pointAppAtServer). */
internal fun startServer() = StandInServer(File("src/test/server")).start(serverPort)

/**
 * A free port is found by binding port 0 and closing the socket. Being top-level, it is picked
 * once and shared by both test classes, so pointAppAtServer and startServer agree on it.
 */
private val serverPort = ServerSocket(0).use { it.localPort }

/** Call from @BeforeClass: App reads the property when it starts, before each test. */
internal fun pointAppAtServer() = System.setProperty(App.BASE_URL_PROPERTY, "http://127.0.0.1:$serverPort/")
