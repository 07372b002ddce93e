package pl.norririo.library.userAccountLibrary

/** The app user's session; signed out until an account signs in. */
class UserAccount<T> {
    var userSession: UserSession<T> = UserSession.OnSignedOut
}
