/*
 * Maps sign-in events to SignInViewState. Loading flips only the flags and keeps the old errors.
 * Success and Failure start from a fresh default state.
 */
package pl.norririo.treespot.appQuest.signIn.viewData

import pl.norririo.library.architecture.result.ViewResult

sealed class SignInViewResult : ViewResult<SignInViewState> {
    object Loading : SignInViewResult() {
        override fun toViewState(oldState: SignInViewState) = oldState.copy(isLoading = true, showError = false)
    }

    object Success : SignInViewResult() {
        override fun toViewState(oldState: SignInViewState) = SignInViewState(isSignInSuccessful = true)
    }

    data class Failure(val errors: List<String>) : SignInViewResult() {
        /**
         * An empty errors list still shows the error view; the sign-up screen then falls back to a
         * generic message.
         */
        override fun toViewState(oldState: SignInViewState) = SignInViewState(showError = true, errors = errors)
    }
}
