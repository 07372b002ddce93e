/*
 * Runs sign-in and sign-up the same way and leaves the screen's reactions to subclasses through
 * four callbacks. Each request reports onSignInStarted at once. When the server call returns, it
 * reports one of success, failure or server error.
 */
package pl.norririo.framework.questUserAccount.signIn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.SignInResponse
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession

/**
 * Signs in (or signs up and in) on the account server, keeps the session and sends the plays
 * finished before; plays that cannot be sent now go with the next SendQuestsTask.
 */
abstract class BaseSignInViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val questSaver: QuestSaver
) : ViewModel() {

    fun signIn(login: String, password: String) = request { userAccountNetworking.signIn(login, password) }

    fun signUp(login: String, password: String) = request { userAccountNetworking.signUp(login, password) }

    /**
     * onSignInStarted runs on the caller's thread before the call is launched. The coroutine
     * belongs to viewModelScope and ends when the ViewModel is cleared.
     */
    private fun request(call: suspend () -> SignInResponse) {
        onSignInStarted()
        viewModelScope.launch {
            when (val response = call()) {
                is SignInResponse.Success -> {
                    // The session is stored before the plays are sent, so the send goes out for
                    // this user.
                    userAccount.userSession = UserSession.OnSignedIn(response.userData)
                    // A failed send is swallowed so it cannot turn a good sign-in into an error.
                    // QuestSaver marks nothing sent in that case.
                    runCatching { questSaver.save() }
                    onSignInSuccessful()
                }
                is SignInResponse.Failure -> onSignInFailure(response.message, response.errors)
                is SignInResponse.ServerError -> onSignInServerError(response.throwable)
            }
        }
    }

    protected abstract fun onSignInStarted()
    protected abstract fun onSignInSuccessful()
    /**
     * message and errors come from the server's error body. They are null and empty when that body
     * could not be read.
     */
    protected abstract fun onSignInFailure(message: String?, errors: List<String>)
    protected abstract fun onSignInServerError(requestFailure: Throwable)
}
