/*
 * Wraps one named, app-private SharedPreferences file so that subclasses can declare Boolean
 * properties backed by it. Each read goes to the file with a default, and each write is saved in
 * the background.
 */
package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Shared preferences under one name; subclasses declare stored properties with the delegates.
 */
open class Preferences(name: String, context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Delegate for a Boolean stored under key. The property's own name is not used, so two
     * properties given the same key share one value.
     */
    inner class BoolPref(private val key: String, private val default: Boolean) : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = preferences.getBoolean(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            // apply() updates the in-memory values at once and writes to disk later, reporting no
            // failure.
            preferences.edit().putBoolean(key, value).apply()
        }
    }
}
