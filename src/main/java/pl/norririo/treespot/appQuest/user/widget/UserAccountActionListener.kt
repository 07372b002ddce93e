/*
 * Lets the host open the sign-in and sign-up screens from the account widget.
 */
package pl.norririo.treespot.appQuest.user.widget

interface UserAccountActionListener {
    fun onSignInClicked()
    fun onSignUpClicked()
}
