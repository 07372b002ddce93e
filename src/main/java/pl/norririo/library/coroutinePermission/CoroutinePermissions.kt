/*
 * Implements SuspendPermissions by starting PermissionRequestActivity for a permission set not yet
 * granted. It then suspends until that activity completes the matching CompletableDeferred. A
 * process-wide counter gives each request an id, which keys the shared pending map the activity
 * takes answers from. A request returns true at once when any listed permission is already
 * granted.
 */
package pl.norririo.library.coroutinePermission

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

/**
 * Asks for missing permissions through [PermissionRequestActivity] and suspends until answered.
 */
class CoroutinePermissions(override val context: Context) : SuspendPermissions {

    override suspend fun requestCamera() = request(Manifest.permission.CAMERA)

    /**
     * Fine or coarse location: either grant counts as success.
     */
    override suspend fun requestLocation() =
        request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** True when any of the permissions is granted. */
    private suspend fun request(vararg permissions: String): Boolean {
        if (permissions.any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) return true
        // Ids start at 1, since incrementAndGet returns the new value.
        val id = nextId.incrementAndGet()
        val answer = CompletableDeferred<Boolean>()
        // Stored before the activity starts, because the activity finds the deferred by this id.
        pending[id] = answer
        // NEW_TASK is needed because context may be the application rather than an activity.
        context.startActivity(
            Intent(context, PermissionRequestActivity::class.java)
                .putExtra(PermissionRequestActivity.EXTRA_ID, id)
                .putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // Resumes with the activity's answer, or with false when the activity finishes without
        // one.
        return answer.await()
    }

    companion object {
        /**
         * Shared with PermissionRequestActivity, which removes and completes each entry.
         */
        internal val pending = ConcurrentHashMap<Int, CompletableDeferred<Boolean>>()
        private val nextId = AtomicInteger()

        /** Over the running application. */
        val instance: CoroutinePermissions
            get() = CoroutinePermissions(
                Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            )
    }
}
