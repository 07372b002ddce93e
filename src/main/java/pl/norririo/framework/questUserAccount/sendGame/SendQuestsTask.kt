package pl.norririo.framework.questUserAccount.sendGame

import android.content.Context
import android.os.Bundle
import pl.norririo.framework.core.taskSystem.BackgroundTask

/**
 * Sends the signed-in user's finished, unsent quest plays to the account server. Nobody can sign
 * in before the user account joins (step 15), so until then there is nothing to send.
 */
class SendQuestsTask(private val extras: Bundle) : BackgroundTask {
    override suspend fun execute(context: Context) {}
}
