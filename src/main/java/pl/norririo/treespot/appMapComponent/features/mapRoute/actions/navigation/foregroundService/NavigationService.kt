/*
 * A foreground service that keeps running during navigation and is started and stopped through the
 * companion helpers. After startForegroundService, the service must call startForeground soon.
 * onStartCommand does this only on the first start; later starts reuse the notification already
 * shown.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.foregroundService

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService

internal class NavigationService : LifecycleService() {

    private var isInitialized = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (!isInitialized) {
            initService()
            isInitialized = true
        }
        // START_NOT_STICKY means that if the system kills the service, it does not recreate it.
        return START_NOT_STICKY
    }

    private fun initService() {
        startForeground(NavigationNotification.notificationId, NavigationNotification(this).getNotification())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the navigation notification when the service ends.
        stopForeground(true)
    }

    companion object {
        fun startService(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, NavigationService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, NavigationService::class.java))
        }
    }
}
