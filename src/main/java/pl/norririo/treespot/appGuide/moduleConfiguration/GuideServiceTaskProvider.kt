/*
 * Provides the service tasks for a database, and only the guide database gets any.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

/** The guide's service tasks, all for its database; a task with no priority runs last. */
class GuideServiceTaskProvider(preferences: SynchronizationPreferences) : CoreTreespotServiceTaskProvider(preferences) {
    /**
     * A null priority from TreespotTasks becomes 0; for example, (task, null) maps to (task, 0).
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> =
        if (database == TreespotDatabase.GUIDE) TreespotTasks.getTasks().map { (task, priority) -> task to (priority ?: 0) }
        else emptyList()
}
