package pl.norririo.library.coroutinePermission.staticPermission

import android.content.Context

/**
 * Runtime permissions asked for as suspend calls: each returns whether the permission is granted.
 */
interface SuspendPermissions {
    val context: Context

    suspend fun requestCamera(): Boolean

    suspend fun requestLocation(): Boolean
}
