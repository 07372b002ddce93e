package pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider

import pl.norririo.library.latLngAlt.LatLng

/** The user's position for "My location", or null when it cannot be had. */
interface UserLocationProvider {
    suspend fun getLocation(): LatLng?
}
