/*
 * Text to show that is either a string resource, resolved only when getText gets a Context, or a
 * literal returned as is.
 */
package pl.norririo.library.android_utils_library

import android.content.Context
import androidx.annotation.StringRes

sealed class Text {
    /**
     * Written as kotlin.String because the nested String class shadows the name here.
     */
    abstract fun getText(context: Context): kotlin.String

    data class Resource(@StringRes val id: Int) : Text() {
        override fun getText(context: Context) = context.getString(id)
    }

    data class String(val value: kotlin.String) : Text() {
        override fun getText(context: Context) = value
    }
}
