/*
 * Drives the location and permission helpers through Robolectric shadows. The first test grants
 * fine location, enables the GPS provider and simulates a fix. It then expects getLastLocation to
 * return that fix as Success and getLastCachedLocation to return the same location. The second
 * test starts a camera request and builds PermissionRequestActivity from the intent the request
 * launched. It feeds the activity a denial, which must complete the request with false.
 */
package pl.norririo.library.coroutineLocation

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.coroutinePermission.PermissionRequestActivity

@RunWith(RobolectricTestRunner::class)
class LastLocationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun deviceLocationReachesProviderAndCache() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.47; longitude = 17.33; time = 1000
        })

        // withTimeout caps the wait at 5 s, so a request that never resolves fails the test
        // instead of hanging; the cast fails for any state other than Success.
        val state = runBlocking { withTimeout(5000) { CoroutinePermissions.instance.getLastLocation() } } as LocationState.Success

        assertEquals(50.47 to 17.33, state.location.latitude to state.location.longitude)
        assertEquals(state.location, getLastCachedLocation())
    }

    @Test
    fun deniedPermissionAnsweredThroughRequestActivity() {
        // Dispatchers.Unconfined runs the request on this thread up to its first suspension, so it
        // can start its activity before the next line looks for it.
        val answer = CoroutineScope(Dispatchers.Unconfined).async { CoroutinePermissions.instance.requestCamera() }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PermissionRequestActivity::class.java, intent).create().get()
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(runBlocking { withTimeout(5000) { answer.await() } })
    }
}
