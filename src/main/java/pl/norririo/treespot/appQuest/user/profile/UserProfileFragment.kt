/*
 * Shows the signed-in user's login. Signing out sets the shared session to signed-out, then pops
 * the back stack.
 */
package pl.norririo.treespot.appQuest.user.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R

/** The signed-in user's login; signing out returns to the quest home. */
class UserProfileFragment : Fragment(R.layout.fragment_user_profile), KoinComponent {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userAccount = get<UserAccount<QuestUserData>>()
        // A signed-out session leaves the text null, so the view shows nothing.
        view.findViewById<TextView>(R.id.user_login).text = (userAccount.userSession as? UserSession.OnSignedIn)?.userData?.login
        view.findViewById<View>(R.id.sign_out).onClick {
            // The session changes before navigating back. A screen that rereads the session on
            // return, as the account widget model does in start, then sees the user signed out.
            userAccount.userSession = UserSession.OnSignedOut
            findNavController().popBackStack()
        }
    }
}
