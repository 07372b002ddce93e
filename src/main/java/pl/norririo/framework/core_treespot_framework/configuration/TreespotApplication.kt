package pl.norririo.framework.core_treespot_framework.configuration

import android.app.Application
import kotlinx.coroutines.Job
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.treespot.coretreespotbridge.router.ControlledRouter

/**
 * The app's Application; its companion holds the process-wide values that the app sets at start.
 */
abstract class TreespotApplication : Application() {

    override fun onCreate() {
        application = this
        Core.appContext = this
        super.onCreate()
    }

    companion object {
        lateinit var application: Application
        lateinit var baseUrl: String
        lateinit var settings: AbstractApplicationSettings
        lateinit var fileSettings: FileSettings
        /** Creating the databases from their assets; the splash waits for it. */
        lateinit var databasesCreated: Job
        val controlledRouter = ControlledRouter()
    }
}
