package pl.norririo.treespot.powiat_nyski.baseScreens.splash

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.application_core.ApplicationPreferences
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(ApplicationPreferences().wasFirstTimeRun)
        assertEquals(BackgroundTaskService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val intro = shadowOf(splash).nextStartedActivity
        assertEquals(SingleStackIntroActivity::class.java.name, intro.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, intro.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        Robolectric.buildActivity(SingleStackIntroActivity::class.java, intro).setup()
    }
}
