package pl.norririo.library.userAccountLibrary

import android.content.SharedPreferences
import kotlinx.serialization.KSerializer

/** Where the session of a signed-in user of type T is kept, and how it is written. */
interface UserAccountConfiguration<T> {
    val preferences: SharedPreferences
    val serializer: KSerializer<T>
}
