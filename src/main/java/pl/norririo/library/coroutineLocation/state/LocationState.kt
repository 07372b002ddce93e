/*
 * Outcome of a location request: a location, no permission, or no location found.
 */
package pl.norririo.library.coroutineLocation.state

import android.location.Location

sealed class LocationState {
    data class Success(val location: Location) : LocationState()
    object NoPermission : LocationState()
    object NoLocation : LocationState()
}
