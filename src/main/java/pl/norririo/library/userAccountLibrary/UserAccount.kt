/*
 * Reads and writes the session through the configuration set by UserAccountInitialization, fetched
 * again on each access. A JSON string stored under USER means signed in, and no string means
 * signed out.
 */
package pl.norririo.library.userAccountLibrary

import kotlinx.serialization.json.Json

/** The app user's session, kept in the configured preferences: signed out until an account signs in. */
class UserAccount<T> {
    /**
     * The cast is unchecked, so T must match the configured serializer. Access before initialize
     * throws.
     */
    @Suppress("UNCHECKED_CAST")
    private val configuration get() = UserAccountInitialization.configuration as UserAccountConfiguration<T>

    var userSession: UserSession<T>
        get() = configuration.run {
            preferences.getString(USER, null)?.let { UserSession.OnSignedIn(Json.decodeFromString(serializer, it)) }
        } ?: UserSession.OnSignedOut
        set(value) = configuration.run {
            preferences.edit().apply {
                if (value is UserSession.OnSignedIn) putString(USER, Json.encodeToString(serializer, value.userData)) else remove(USER)
            }.apply()
        }

    private companion object {
        const val USER = "user"
    }
}
