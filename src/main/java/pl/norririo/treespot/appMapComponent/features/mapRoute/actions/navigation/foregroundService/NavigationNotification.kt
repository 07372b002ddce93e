/*
 * Builds the ongoing, low-priority notification shown while navigation runs in the foreground. The
 * constructor resolves the channel name, the brand colour and the app's launch intent. On Android
 * O and later it also registers channel "23461", which getBaseBuilder targets by the same id.
 * getNotification builds from that base, and tapping the notification reopens the app.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.foregroundService

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appMapComponent.R

internal class NavigationNotification(private val context: Context) {

    private val channelName: String = context.getString(R.string.navigation)
    private val color: Int = loadColor(context, R.color.brand_primary)

    /**
     * The !! throws if the package has no launch intent. FLAG_ACTIVITY_NEW_TASK is required when
     * an activity is started from outside an activity context.
     */
    private val resumeIntent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        .setPackage(null)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

    /**
     * init runs after the property initializers above, so channelName is already set when the
     * channel is created.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }
    }

    /**
     * The channel id must match the one in createNotificationChannel. On O and later, the
     * channel's importance rather than setPriority and setSound decides how the notification
     * alerts. FLAG_IMMUTABLE is mandatory for PendingIntents on Android 12 and later.
     */
    @Suppress("Deprecation")
    private fun getBaseBuilder(): NotificationCompat.Builder =
        NotificationCompat.Builder(context, "23461")
            .setColor(color)
            .setSmallIcon(R.drawable.ic_navigate)
            .setContentTitle(context.getString(R.string.navigation))
            .setOngoing(true)
            .setContentIntent(
                PendingIntent.getActivity(
                context,
                4,
                resumeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ))
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {
        val channel = NotificationChannel(
            "23461",
            channelName,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "navigation"
        }

        val notificationManager = NotificationManagerCompat.from(context)


        // Creating a channel whose id already exists adds no duplicate, so building several
        // NavigationNotification instances does no harm.
        notificationManager.createNotificationChannel(channel)
    }

    fun getNotification(): Notification = getBaseBuilder().build()

    companion object {
        // This is the id passed to startForeground; posting again with the same id replaces the
        // shown notification.
        val notificationId = 23423
    }
}
