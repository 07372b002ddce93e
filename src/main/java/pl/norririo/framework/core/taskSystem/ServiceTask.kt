package pl.norririo.framework.core.taskSystem

import android.content.Context

/**
 * Work that the background service runs, ordered by the priority it is paired with (highest first).
 */
interface ServiceTask {
    suspend fun execute(context: Context)
}
