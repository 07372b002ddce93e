/*
 * Signed out, or signed in with the user's data of type T.
 */
package pl.norririo.library.userAccountLibrary

sealed class UserSession<out T> {
    object OnSignedOut : UserSession<Nothing>()
    data class OnSignedIn<T>(val userData: T) : UserSession<T>()
}
