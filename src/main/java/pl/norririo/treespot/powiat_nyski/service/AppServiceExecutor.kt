/*
 * Builds the service task list from TreespotServiceTaskProvider: one set per TreespotDatabase
 * value, plus offline photos, quest and audio guide media, panoramas and the offline map. It runs
 * those tasks one after another, in descending order of the number paired with each, and then runs
 * every component's background tasks for the given extras. Every task goes through runLogged, so a
 * failure is logged and the loop goes on.
 */
package pl.norririo.treespot.powiat_nyski.service

import android.content.Context
import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CancellationException
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.treespot.powiat_nyski.App

/**
 * Runs the components' service tasks, highest priority first, then their background tasks. A task
 * that fails is logged and the rest still run.
 */
class AppServiceExecutor : BackgroundTaskExecutor {
    override suspend fun execute(context: Context, extras: Bundle) {
        val provider = TreespotServiceTaskProvider(SynchronizationPreferences(context))
        val serviceTasks = TreespotDatabase.values().flatMap(provider::getServiceTasksForDatabase) +
            provider.getOfflinePhotoTasks() + provider.getQuestMultimediaTasks() +
            provider.getAudioGuideMultimediaTasks() + provider.getPanoramasTasks() + provider.getMapOfflineTasks()
        // sortedByDescending is stable, so tasks with equal priority keep their collection order.
        // For example, priorities 1, 3, 3 run as the two 3s in list order, then the 1.
        serviceTasks.sortedByDescending { it.second }.forEach { (task, _) -> runLogged(task) { task.execute(context) } }
        App.components.flatMap { it.getBackgroundTasks(extras) }.forEach { runLogged(it) { it.execute(context) } }
    }

    /**
     * CancellationException is rethrown, so cancelling the coroutine stops the whole run instead
     * of being logged as one task failure. Throwables that are not Exceptions are not caught.
     */
    private suspend fun runLogged(task: Any, block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("AppServiceExecutor", "Task $task failed", e)
        }
    }
}
