package pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.LocationProvider
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.latLngAlt.LatLng

/** The device location after asking for the permission; [locationRequest] is how long to wait, in ms. */
class AndroidLocationProvider(
    private val locationRequest: Long,
    private val suspendPermissions: SuspendPermissions
) : UserLocationProvider {
    override suspend fun getLocation(): LatLng? {
        if (!suspendPermissions.requestLocation()) return null
        return LocationProvider(suspendPermissions.context).getLocation(locationRequest)?.toLatLngAlt()
    }
}
