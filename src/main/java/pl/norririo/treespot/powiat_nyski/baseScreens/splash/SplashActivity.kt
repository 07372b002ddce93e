/*
 * Splash screen: on start-up it has each component in App.components run its start tasks, sets the
 * first-run flag in preferences, waits and starts the background task service. When finished, it
 * waits and then opens the intro screen as the root of a new task.
 */
package pl.norririo.treespot.powiat_nyski.baseScreens.splash

import android.content.Intent
import android.os.Bundle
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.core_treespot_framework.splash.AbstractSplashActivity
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.powiat_nyski.App
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.navigation.intro.SingleStackIntroActivity
import pl.norririo.treespot.powiat_nyski.service.BackgroundTaskService

class SplashActivity : AbstractSplashActivity() {
    override val layoutId: Int = R.layout.activity_splash

    override suspend fun onFinished(extras: Bundle?) {
        delayFor(2.seconds)
        val i = Intent(this, SingleStackIntroActivity::class.java)
        // CLEAR_TASK with NEW_TASK clears the existing task, so the intro activity becomes its
        // root and Back cannot return to the splash.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(i)
        overridePendingTransition(0, 0)
    }

    override suspend fun initStartTasks(bundle: Bundle?) {
        // A null bundle is replaced by an empty Bundle, so components never receive null.
        App.components.forEach { component -> component.initStartTasks(bundle ?: Bundle()) }
        if (!ApplicationPreferences().wasFirstTimeRun) {
            ApplicationPreferences().wasFirstTimeRun = true
        }
        delayFor(4.seconds)
        BackgroundTaskService.start(this, bundle)
    }
}
