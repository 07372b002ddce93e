/*
 * Connects the guide module to the application framework as an ApplicationComponent. It supplies
 * the Koin module list, sets up and creates the Treespot database, and hands out the background
 * and service task providers. onDatabaseManagerCreation gives TreespotDatabaseManager its
 * configuration, and onDatabaseCreation asks that same shared manager to build the database.
 * initializeGlobalListeners starts a collector on the manager's event flow, which tells the
 * segment storage held by Koin when data becomes ready or changes.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.module.Module
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.databaseManager.DatabaseEvent
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.guide.backgroundTasks.GuideTaskProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage

internal object GuideComponent : ApplicationComponent, KoinComponent {

    /**
     * Built once when the object is first accessed, so modules is the same list instance on every
     * read.
     */
    override val modules: List<Module> = listOf(
        GuideModule()
    )

    /**
     * Suspends until the shared manager finishes creating the database, so callers resume only
     * after creation.
     */
    override suspend fun onDatabaseCreation() {
        TreespotDatabaseManager.createDatabase()
    }

    /**
     * Builds a single configuration that holds the planner interferer and the application-wide
     * base URL. It binds that configuration to the application through an initializator and
     * registers it with the shared manager.
     */
    override fun onDatabaseManagerCreation(application: Application, url: String) {

        val guideDatabaseConfiguration = DatabaseConfiguration(
            version = 45,
            baseUrl = TreespotApplication.baseUrl,
            interferers = mutableListOf(
                PlannerInterferer,
            )
        )

        val databaseManagerInitializator = DatabaseManagerInitializator(
            application, databases = listOf(
                guideDatabaseConfiguration
            )
        )

        TreespotDatabaseManager.initialize(databaseManagerInitializator)
    }

    override fun initializeGlobalListeners(scope: CoroutineScope) {
        // collect suspends until the flow completes or the scope is cancelled, so it runs in its
        // own launched coroutine instead of blocking the caller of this non-suspending method.
        scope.launch {
            // Keeps the segment storage in sync with database updates
            TreespotDatabaseManager.eventsFlow.collect {
                // The when covers the four DatabaseEvent cases; UpdateStarted and UpdateNotNeeded
                // need no storage action.
                when (it) {
                    is DatabaseEvent.UpdateStarted -> Unit
                    is DatabaseEvent.UpdateFinished -> {
                        // SegmentStorage is resolved from Koin on each event instead of captured
                        // once, so each notification goes to whatever instance Koin provides at
                        // that moment.
                        val segmentStorage = get<SegmentStorage>()
                        segmentStorage.onDataSourceChanged()
                    }
                    is DatabaseEvent.DatabasePopulated -> {
                        val segmentStorage = get<SegmentStorage>()
                        segmentStorage.onDataSourceReady()
                    }
                    is DatabaseEvent.UpdateNotNeeded -> Unit
                }
            }

        }
    }

    /**
     * extras is not read; each call builds a new GuideTaskProvider and returns its tasks.
     */
    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        return GuideTaskProvider().getTasks()
    }

    /**
     * Each call wraps the given preferences in a new GuideServiceTaskProvider.
     */
    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider {
        return GuideServiceTaskProvider(preferences)
    }

    override fun initStartTasks(bundle: Bundle) {
    }
}
