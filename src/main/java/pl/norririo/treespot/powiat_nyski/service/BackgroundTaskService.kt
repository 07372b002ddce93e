/*
 * A started service that passes its start extras to the injected BackgroundTaskExecutor in a
 * main-thread coroutine scope, and stops itself when that run completes. Each start launches its
 * own run.
 */
package pl.norririo.treespot.powiat_nyski.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor

/**
 * Runs the app's background and service tasks once per start, then stops.
 */
class BackgroundTaskService : Service() {
    private val scope = MainScope()
    private val executor: BackgroundTaskExecutor by inject()

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * stopSelf(startId) stops the service only when this is the latest start, so an earlier run
     * finishing does not stop a later one. START_NOT_STICKY means the system does not recreate the
     * service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras ?: Bundle()
        scope.launch {
            executor.execute(this@BackgroundTaskService, extras)
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancels any run still in progress when the service is destroyed.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, extras: Bundle?) {
            // Null extras become an empty Bundle.
            context.startService(Intent(context, BackgroundTaskService::class.java).putExtras(extras ?: Bundle()))
        }
    }
}
