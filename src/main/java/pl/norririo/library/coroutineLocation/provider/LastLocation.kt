package pl.norririo.library.coroutineLocation.provider

import android.location.Location
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

@Volatile
internal var cachedLocation: Location? = null

/** The last location any [LocationProvider] found, or null before the first. */
fun getLastCachedLocation(): Location? = cachedLocation

/** Asks for the location permission, then for the device's last known location: it waits for no new fix. */
suspend fun SuspendPermissions.getLastLocation(): LocationState {
    if (!requestLocation()) return LocationState.NoPermission
    return LocationProvider(context).getLocation(timeoutMillis = 0)?.let { LocationState.Success(it) } ?: LocationState.NoLocation
}
