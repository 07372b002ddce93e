/*
 * Base provider of a component's service tasks, grouped by kind, each paired with an Int priority.
 * Every method returns an empty list unless a subclass overrides it.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences

/**
 * A component's service tasks of each kind, paired with their priorities; none by default.
 */
open class CoreTreespotServiceTaskProvider(synchronizationPreferences: SynchronizationPreferences) {
    /**
     * Takes the database as a parameter, so a subclass can return different tasks for GUIDE and
     * QUEST.
     */
    open fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> = emptyList()
    open fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> = emptyList()
    open fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> = emptyList()
    open fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> = emptyList()
    open fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> = emptyList()
    open fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> = emptyList()
}
