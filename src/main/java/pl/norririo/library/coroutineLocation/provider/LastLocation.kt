package pl.norririo.library.coroutineLocation.provider

import android.location.Location
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

@Volatile
internal var cachedLocation: Location? = null

/** The last location any [LocationProvider] found, or null before the first. */
fun getLastCachedLocation(): Location? = cachedLocation

/** Asks for the location permission, then for the device location. */
suspend fun SuspendPermissions.getLastLocation(): LocationState {
    if (!requestLocation()) return LocationState.NoPermission
    return LocationProvider(context).getLocation()?.let { LocationState.Success(it) } ?: LocationState.NoLocation
}
