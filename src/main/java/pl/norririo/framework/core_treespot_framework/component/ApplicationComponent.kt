/*
 * Defines what each feature component supplies to the app: its Koin modules, its database setup
 * steps, its background tasks and an optional service-task provider.
 */
package pl.norririo.framework.core_treespot_framework.component

import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

/**
 * A feature module of the app (guide, quests): its Koin modules, its database and its tasks.
 */
interface ApplicationComponent {
    val modules: List<Module>

    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun onDatabaseCreation()

    fun onDatabaseManagerCreation(application: Application, url: String)

    /**
     * The default does nothing, so only components that need listeners override it.
     */
    fun initializeGlobalListeners(scope: CoroutineScope) {}

    fun getBackgroundTasks(extras: Bundle): List<BackgroundTask>

    /**
     * May return null.
     */
    fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider?

    fun initStartTasks(bundle: Bundle)
}
