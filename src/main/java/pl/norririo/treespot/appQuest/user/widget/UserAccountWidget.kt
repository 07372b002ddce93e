/*
 * Binds a screen's account area to the user's session. startListening wires the three links,
 * observes the model's session data and asks the model to publish the current session. Each
 * session that arrives is rendered: signed out shows the sign-in and sign-up links, signed in
 * shows the login as the profile link.
 */
package pl.norririo.treespot.appQuest.user.widget

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R

/** Sign-in and sign-up links for a signed-out user; the login and a profile link once signed in. */
class UserAccountWidget(
    private val view: View,
    private val model: UserAccountWidgetModel,
    private val listener: UserAccountActionListener
) {
    fun startListening(owner: LifecycleOwner, onProfileClicked: () -> Unit) {
        view.findViewById<View>(R.id.user_sign_in).onClick { listener.onSignInClicked() }
        view.findViewById<View>(R.id.user_sign_up).onClick { listener.onSignUpClicked() }
        view.findViewById<View>(R.id.user_profile).onClick(onProfileClicked)
        model.userSessionData.observeSkipNull(owner, ::render)
        // Reading the session again on each start lets the widget pick up a sign-in or sign-out
        // made on another screen.
        model.start()
    }

    private fun render(session: UserSession<QuestUserData>) = with(view) {
        val signedIn = session is UserSession.OnSignedIn
        listOf(R.id.user_sign_in, R.id.user_sign_up).forEach { findViewById<View>(it).apply { if (signedIn) hideView() else showView() } }
        findViewById<TextView>(R.id.user_profile).apply {
            // Repeats the type check instead of using signedIn, so that the smart cast gives
            // access to userData.
            if (session is UserSession.OnSignedIn) { text = session.userData.login; showView() } else hideView()
        }
    }
}
