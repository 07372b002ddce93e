package pl.norririo.treespot.appQuest.user.widget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession

class UserAccountWidgetModel(private val userAccount: UserAccount<QuestUserData>) {
    private val session = MutableLiveData<UserSession<QuestUserData>>()
    val userSessionData: LiveData<UserSession<QuestUserData>> = session

    /** Reads the session again: it changes while the user is on the sign-in screens. */
    fun start() {
        session.value = userAccount.userSession
    }
}
