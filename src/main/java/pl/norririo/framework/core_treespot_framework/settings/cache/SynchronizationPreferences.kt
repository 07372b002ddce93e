package pl.norririo.framework.core_treespot_framework.settings.cache

import android.content.Context

/**
 * The synchronisation state that the service tasks keep.
 */
class SynchronizationPreferences(val context: Context)
