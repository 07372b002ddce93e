/*
 * A background task that sends the unsent finished plays through QuestSaver, but only while a
 * quest user is signed in.
 */
package pl.norririo.framework.questUserAccount.sendGame

import android.content.Context
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession

/** Sends the signed-in user's finished, unsent quest plays to the account server. */
class SendQuestsTask(private val extras: Bundle) : BackgroundTask, KoinComponent {
    /**
     * When signed out it does nothing. A failed send is not caught here, and the plays stay
     * unsent.
     */
    override suspend fun execute(context: Context) {
        if (get<UserAccount<QuestUserData>>().userSession is UserSession.OnSignedIn) get<QuestSaver>().save()
    }
}
