package pl.norririo.treespot.application_core.app

import android.content.Context

/** Gives the navigator that fits where the context is. */
interface AppNavigationFactory {
    fun fromContext(context: Context): AppNavigation
}
