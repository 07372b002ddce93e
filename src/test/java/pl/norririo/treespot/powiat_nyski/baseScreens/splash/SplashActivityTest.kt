package pl.norririo.treespot.powiat_nyski.baseScreens.splash

import android.content.Intent
import android.os.Looper
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.powiat_nyski.App
import pl.norririo.treespot.powiat_nyski.navigation.intro.SingleStackIntroActivity
import pl.norririo.treespot.powiat_nyski.service.BackgroundTaskService

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun launcherSplashStoresFirstRunStartsTheServiceAndOpensTheIntro() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        assertFalse(ApplicationPreferences().wasFirstTimeRun)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        waitFor { TreespotApplication.databasesCreated.isCompleted }
        // The splash's timing is pinned down in looper time: after 5 s it has stored the first run
        // and started the service but opened nothing, and one more second opens the intro, so its
        // navigation falls between 5 and 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(ApplicationPreferences().wasFirstTimeRun)
        assertEquals(BackgroundTaskService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val intro = shadowOf(splash).nextStartedActivity
        assertEquals(SingleStackIntroActivity::class.java.name, intro.component!!.className)
        // Masking with the flag lets the intent carry other flags too; only CLEAR_TASK has to be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, intro.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        Robolectric.buildActivity(SingleStackIntroActivity::class.java, intro).setup()
    }

    @Test
    fun backgroundSyncAfterStartUpdatesTheGuideDatabaseFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        waitFor { TreespotApplication.databasesCreated.isCompleted }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // A lambda, so the same query can run again after the sync; it returns the ids in the
        // repository's order.
        val events = { runBlocking { EventRepository().getEvents(emptyList()).map { it.id.rawValue } } }
        assertEquals(listOf(301, 302), events())
        // Robolectric does not run a started service by itself, so the service is built from the
        // intent the splash started and given start id 1.
        val service = Robolectric.buildService(BackgroundTaskService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 60_000
        // Polls in real time for up to 60 s, idling the main looper between sleeps so work posted
        // to it runs; if the service never stops itself, the assert below fails.
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < end) Thread.sleep(25).also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(shadowOf(service).isStoppedBySelf)
        // 303 from the server comes first, ahead of the seeded 301 and 302.
        assertEquals(listOf(303, 301, 302), events())
    }

    companion object {
        private val server = StandInServer(File("src/test/server"))

        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(App.BASE_URL_PROPERTY, server.start().baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(App.BASE_URL_PROPERTY)
            server.stop()
        }
    }
}
