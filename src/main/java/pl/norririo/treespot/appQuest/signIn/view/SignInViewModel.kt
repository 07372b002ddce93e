/*
 * Turns the sign-in callbacks of BaseSignInViewModel into SignInViewResult values and folds them
 * into the SignInViewState that SignInFragment observes. Each callback posts one result to
 * mutableResultData. The scanMap set up in init starts from an empty SignInViewState and combines
 * the last state with each result through mapResultToViewState, feeding the mediator exposed as
 * viewStateLiveData.
 */
package pl.norririo.treespot.appQuest.signIn.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.BaseSignInViewModel
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.appQuest.signIn.viewData.SignInViewResult
import pl.norririo.treespot.appQuest.signIn.viewData.SignInViewState

class SignInViewModel(
    userAccountNetworking: UserAccountNetworking,
    userAccount: UserAccount<QuestUserData>,
    questSaver: QuestSaver
) : BaseSignInViewModel(userAccountNetworking, userAccount, questSaver) {

    /**
     * A MediatorLiveData so it can be fed from mutableResultData in init, while outside code only
     * gets the read-only viewStateLiveData.
     */
    private val mutableViewStateLiveData: MediatorLiveData<SignInViewState> = MediatorLiveData()
    val viewStateLiveData: LiveData<SignInViewState> = mutableViewStateLiveData

    private val mutableResultData: MutableLiveData<SignInViewResult> = MutableLiveData()

    init {
        mutableViewStateLiveData.scanMap(
            SignInViewState(),
            mutableResultData,
            ::mapResultToViewState
        )
    }

    /**
     * Receives the previous state so toViewState can derive the next one from it rather than from
     * scratch.
     */
    private fun mapResultToViewState(
        lastViewState: SignInViewState,
        viewResult: SignInViewResult
    ) = viewResult.toViewState(lastViewState)

    override fun onSignInStarted() {
        // postValue lets these callbacks run on any thread, and the value reaches observers on the
        // main thread.
        mutableResultData.postValue(SignInViewResult.Loading)
    }

    override fun onSignInSuccessful() {
        mutableResultData.postValue(SignInViewResult.Success)
    }

    override fun onSignInFailure(message: String?, errors: List<String>) {
        mutableResultData.postValue(SignInViewResult.Failure(errors))
    }

    override fun onSignInServerError(requestFailure: Throwable) {
        // A server error carries no messages, so the list is empty and the fragment shows its
        // generic error text when it shows errors.
        mutableResultData.postValue(SignInViewResult.Failure(emptyList()))
    }

}
