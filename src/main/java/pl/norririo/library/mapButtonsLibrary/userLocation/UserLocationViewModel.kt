/*
 * Drives the location button as a small state machine and turns location fixes into camera
 * effects. Clicks move IDLE to FOLLOW once a position is found, FOLLOW to FOLLOW_BEARING, and
 * either heading state back to FOLLOW; moving the map drops it to IDLE. A loop launched by start
 * fetches a fix about every second while the state is not IDLE and permission is held. onLocation
 * maps each fix to an effect according to the current state.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.LocationProvider
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.FOLLOW
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.FOLLOW_BEARING
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.FOLLOW_NAVIGATION
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.IDLE

/**
 * The "my location" button: a click on the idle button shows the user's position and follows it,
 * the next adds the heading, the next drops it again. The map follows the location (read every
 * second) through [effectData] until the user moves the map.
 */
class UserLocationViewModel(application: Application) : AndroidViewModel(application) {

    private val permissions = CoroutinePermissions(application)
    /**
     * Starts with a value and is only ever replaced by non-null states, which the non-null asserts
     * below rely on.
     */
    private val state = MutableLiveData(UserLocationViewState())
    private val effects = MutableLiveData<LifecycledObject<UserLocationViewEffect>>()
    private var following: Job? = null

    val stateData: LiveData<UserLocationViewState> = state
    val effectData: LiveData<LifecycledObject<UserLocationViewEffect>> = effects
    val userLocationState: UserLocationButtonState
        get() = state.value!!.buttonStateUser

    fun start() {
        // Prevents a second polling loop; the job lives until viewModelScope is cancelled.
        if (following != null) return
        following = viewModelScope.launch {
            while (isActive) {
                // A null fix is skipped. The delay still follows, so the period is one second plus
                // the fetch time.
                if (userLocationState != IDLE && hasPermission()) LocationProvider(getApplication()).getLocation(UPDATE_MS)?.let(::onLocation)
                delay(UPDATE_MS)
            }
        }
    }

    /** [immediate]: an idle button takes the last location found, if any, instead of asking for a new one. */
    fun onUserLocationButtonClicked(immediate: Boolean) {
        viewModelScope.launch {
            when (userLocationState) {
                IDLE -> showUserPosition(immediate)
                FOLLOW -> {
                    setButtonState(FOLLOW_BEARING)
                    // Pushes the cached fix at once, so the heading effect does not wait for the
                    // next poll.
                    getLastCachedLocation()?.let(::onLocation)
                }
                FOLLOW_BEARING, FOLLOW_NAVIGATION -> setButtonState(FOLLOW)
            }
        }
    }

    /** Leaving a heading state turns the map north again unless [resetCamera] is false. */
    fun setButtonState(newState: UserLocationButtonState, resetCamera: Boolean = true) {
        val old = userLocationState
        // Rotation is kept only between heading states and is reset to 0 otherwise.
        state.value = UserLocationViewState(newState, if (newState in headingStates) state.value!!.rotation else 0f)
        // Only a step from a heading state to a non-heading one resets the camera: FOLLOW_BEARING
        // to FOLLOW does, FOLLOW to IDLE does not.
        if (resetCamera && old in headingStates && newState !in headingStates) send(UserLocationViewEffect.ResetCamera)
    }

    fun resetToDefaultState() = setButtonState(IDLE)

    fun onUserMovedMap() {
        // No camera reset, so a map the user just turned stays as it is.
        if (userLocationState != IDLE) setButtonState(IDLE, false)
    }

    private suspend fun showUserPosition(immediate: Boolean) {
        // Without immediate, the cache is ignored and a fresh lookup goes through the permission
        // helper.
        val cached = getLastCachedLocation()?.takeIf { immediate }
        when (val found = cached?.let { LocationState.Success(it) } ?: permissions.getLastLocation()) {
            is LocationState.Success -> {
                setButtonState(FOLLOW)
                send(UserLocationViewEffect.ShowUserPosition(found.location.toLatLngAlt()))
            }
            LocationState.NoPermission -> send(UserLocationViewEffect.NoPermission)
            // Distinguishes location switched off from location switched on but without a fix.
            LocationState.NoLocation -> send(
                if (LocationManagerCompat.isLocationEnabled(locationManager())) UserLocationViewEffect.NoLocationFound
                else UserLocationViewEffect.LocationDisabled
            )
        }
    }

    private fun onLocation(location: Location) {
        val position = location.toLatLngAlt()
        val bearing = location.bearing.toDouble()
        if (location.hasBearing() && userLocationState in headingStates) {
            // The icon's rotation follows the heading only when the fix has one and a heading
            // state is active.
            state.value = state.value!!.copy(rotation = location.bearing)
        }
        when (userLocationState) {
            FOLLOW -> send(UserLocationViewEffect.MoveToPoint(position))
            FOLLOW_BEARING -> send(UserLocationViewEffect.SetNewBearing(bearing, position))
            FOLLOW_NAVIGATION -> send(UserLocationViewEffect.SetNewNavigationBearing(bearing, position))
            IDLE -> Unit
        }
    }

    private fun send(effect: UserLocationViewEffect) {
        // Uses setValue, so callers must be on the main thread. The wrapper lets observeEvent
        // deliver each effect once.
        effects.value = LifecycledObject(effect)
    }

    /**
     * Either fine or coarse permission is enough to poll.
     */
    private fun hasPermission() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { getApplication<Application>().checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    private fun locationManager() = getApplication<Application>().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private companion object {
        const val UPDATE_MS = 1000L
        val headingStates = setOf(FOLLOW_BEARING, FOLLOW_NAVIGATION)
    }
}
