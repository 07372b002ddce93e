/*
 * Shows the subclass layout, then in a lifecycle coroutine waits for the databases to be created.
 * It then runs initStartTasks and, after that, onFinished, passing both the launching intent's
 * extras.
 */
package pl.norririo.framework.core_treespot_framework.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * Shows layoutId, waits for the databases, then runs initStartTasks and, after it, onFinished with
 * the intent's extras.
 */
abstract class AbstractSplashActivity : AppCompatActivity() {
    abstract val layoutId: Int

    abstract suspend fun onFinished(extras: Bundle?)

    abstract suspend fun initStartTasks(bundle: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // The coroutine is cancelled if the activity is destroyed, so onFinished may then never
        // run.
        lifecycleScope.launch {
            // databasesCreated must be assigned before this activity starts; otherwise the
            // lateinit access throws.
            TreespotApplication.databasesCreated.join()
            initStartTasks(intent.extras)
            onFinished(intent.extras)
        }
    }

    protected suspend fun delayFor(duration: Duration) = delay(duration)
}
