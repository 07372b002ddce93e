/*
 * Activity that requests the permissions named in its intent and reports the answer to the waiting
 * CoroutinePermissions call through the pending map, then finishes. If it is closed for good
 * without an answer, the request completes with false.
 */
package pl.norririo.library.coroutinePermission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * An invisible activity that asks for the permissions of one [CoroutinePermissions] request.
 */
class PermissionRequestActivity : Activity() {
    /**
     * 0 when the extra is missing; issued ids start at 1.
     */
    private val id get() = intent.getIntExtra(EXTRA_ID, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the request already made is not repeated.
        if (savedInstanceState == null) requestPermissions(intent.getStringArrayExtra(EXTRA_PERMISSIONS)!!, 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // remove makes each id complete at most once, whether this or onDestroy runs first.
        CoroutinePermissions.pending.remove(id)?.complete(grantResults.any { it == PackageManager.PERMISSION_GRANTED })
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing tells a real close from a configuration change, where the activity comes
        // back and the answer is still due.
        if (isFinishing) CoroutinePermissions.pending.remove(id)?.complete(false)
    }

    companion object {
        const val EXTRA_ID = "permission_request_id"
        const val EXTRA_PERMISSIONS = "permissions"
    }
}
