package pl.norririo.framework.core.taskSystem

import android.content.Context

/**
 * Work that the background service runs once per start.
 */
interface BackgroundTask {
    suspend fun execute(context: Context)
}
