/*
 * Gathers background tasks from every registered application component so the rest of the app sees
 * one provider. Each override walks App.components in order, asks each component for its own task
 * provider built from the same synchronizationPreferences, and joins that provider's tasks into
 * one list. Components that return no provider add nothing. The six overrides differ only in which
 * task group they request.
 */
package pl.norririo.treespot.powiat_nyski.service

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.treespot.powiat_nyski.App

class TreespotServiceTaskProvider(
    val synchronizationPreferences: SynchronizationPreferences
) : CoreTreespotServiceTaskProvider(synchronizationPreferences) {
    /**
     * The result follows App.components order, then each provider's own order.
     * getServiceTaskProvider is called again on every call, so nothing is cached here.
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> {
        // A null provider becomes emptyList(), so that component is skipped. With no components at
        // all, the result is an empty list.
        return App.components.flatMap { applicationComponent: ApplicationComponent ->
            applicationComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getServiceTasksForDatabase(database) ?: emptyList()
        }
    }

    /**
     * Same join as getServiceTasksForDatabase, but requests offline photo tasks and passes no
     * database.
     */
    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { applicationComponent: ApplicationComponent ->
            applicationComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getOfflinePhotoTasks() ?: emptyList()
        }
    }

    /**
     * Same pattern for quest multimedia tasks.
     */
    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { applicationComponent: ApplicationComponent ->
            applicationComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getQuestMultimediaTasks() ?: emptyList()
        }
    }

    /**
     * Same pattern for audio guide multimedia tasks.
     */
    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { applicationComponent: ApplicationComponent ->
            applicationComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getAudioGuideMultimediaTasks() ?: emptyList()
        }
    }

    /**
     * Same pattern for panorama tasks.
     */
    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { applicationComponent: ApplicationComponent ->
            applicationComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getPanoramasTasks() ?: emptyList()
        }
    }

    /**
     * Same pattern for offline map tasks. Every override repeats the null-to-empty fallback.
     */
    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { applicationComponent: ApplicationComponent ->
            applicationComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getMapOfflineTasks() ?: emptyList()
        }
    }
}
