package pl.norririo.framework.core.init

import android.content.Context

/** The application context, set when the app starts. */
object Core {
    lateinit var appContext: Context
}
