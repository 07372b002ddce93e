package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.content.Context
import android.os.Bundle

/**
 * Runs the app's background and service tasks for one start of the background service.
 */
interface BackgroundTaskExecutor {
    suspend fun execute(context: Context, extras: Bundle)
}
