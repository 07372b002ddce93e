/*
 * State of the sign-in screen. Only the Success result sets isSignInSuccessful.
 */
package pl.norririo.treespot.appQuest.signIn.viewData

data class SignInViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errors: List<String> = emptyList(),
    val isSignInSuccessful: Boolean = false,
)
