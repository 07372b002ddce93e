/*
 * Runs one Navigation at a time against live location fixes. start cancels any earlier run, resets
 * the state and launches follow. follow checks providers and permission, then turns platform
 * location callbacks into a flow whose collection feeds each fix to onLocation. onLocation
 * rebuilds the whole view state from the engine's message and emits speech on important commands,
 * on the finish, and on the first update off the route. stop, or reaching the finish, cancels the
 * collecting job, which removes the location listener.
 */
package pl.norririo.library.navigationViewLibrary

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.navigationEngineLibrary.NavigationCreator
import pl.norririo.library.navigationEngineLibrary.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.library.navigationEngineLibrary.state.NavigationResult
import pl.norririo.library.navigationRouterLibrary.speed.KilometerPerHour
import pl.norririo.library.navigationViewLibrary.viewData.NavigationSpeech
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState

/**
 * Follows the device's location along a [Navigation]: the state of each update, the commands
 * ahead, and the announcements of important commands, of leaving the route and of the finish.
 */
class NavigationViewModel(application: Application) : AndroidViewModel(application) {
    private val state = MutableLiveData(NavigationViewState())
    private val sound = MutableLiveData(true)
    private val panel = MutableLiveData(true)
    private val effects = MutableLiveData<LifecycledObject<NavigationStatusViewEffect>>()
    /**
     * With no collector, emitted speech is dropped. With a slow collector, up to 16 items wait and
     * tryEmit fails beyond that.
     */
    private val speech = MutableSharedFlow<NavigationSpeech>(extraBufferCapacity = 16)

    val viewStateData: LiveData<NavigationViewState> = state
    val soundEnabledLiveData: LiveData<Boolean> = sound
    val panelStateLiveData: LiveData<Boolean> = panel
    val navigationStateEvent: LiveData<LifecycledObject<NavigationStatusViewEffect>> = effects
    val textToSpeechFlow: Flow<NavigationSpeech> = speech

    private var navigation: Navigation? = null
    private var updates: Job? = null
    /**
     * Lets the off-route announcement fire only on the step into OutOfRoute, not on every fix
     * while off the route.
     */
    private var wasOutOfRoute = false

    fun start(navigation: Navigation) {
        stopIfAlreadyStarted()
        this.navigation = navigation
        wasOutOfRoute = false
        state.value = NavigationViewState(isNavigating = true)
        effects.value = LifecycledObject(NavigationStatusViewEffect.NavigationStarted)
        updates = viewModelScope.launch { follow(navigation) }
    }

    /** Starts again from the route's end; turns are dropped, as they hold only one way. */
    fun startReversed() {
        // Does nothing when no navigation runs; otherwise the new run replaces the current one
        // through start.
        val current = navigation ?: return
        start(
            NavigationCreator.fromPoints(
                current.routePoints.reversed(), NavigationConfiguration(),
                current.pointsOnRoute.filter { it !is Landmark.Turn && it !is Landmark.Finish }
            )
        )
    }

    fun stopIfAlreadyStarted() {
        if (navigation != null) stop()
    }

    fun stop() {
        // Cancelling ends the flow collection, and its awaitClose removes the location listener.
        updates?.cancel()
        updates = null
        navigation = null
        state.value = NavigationViewState()
    }

    fun enableSound() = sound.setValue(true)
    fun disableSound() = sound.setValue(false)
    fun showTopPanel() = panel.setValue(true)
    fun hideTopPanel() = panel.setValue(false)

    @SuppressLint("MissingPermission")
    private suspend fun follow(navigation: Navigation) {
        val manager = getApplication<Application>().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers count, minus the passive one, which only relays fixes requested
        // by others.
        val providers = manager.getProviders(true) - LocationManager.PASSIVE_PROVIDER
        // Permission is requested only when a provider exists. Either failure sets locationError
        // and starts no updates.
        if (providers.isEmpty() || !CoroutinePermissions(getApplication()).requestLocation()) {
            state.value = state.value!!.copy(locationError = true)
            return
        }
        callbackFlow {
            val listener = LocationListener { trySend(it) }
            // With zero time and distance thresholds, every fix of every enabled provider reaches
            // onLocation on the main looper.
            providers.forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
            awaitClose { manager.removeUpdates(listener) }
        }.collect { onLocation(navigation, it) }
    }

    private fun onLocation(navigation: Navigation, location: Location) {
        val message = navigation.updateLocation(location.toLatLngAlt())
        val result = message.result
        val closest = message.commandsAheadOfUser.closestCommand
        val distance = (result as? NavigationResult.Navigating)?.distanceToEnd
        // Converts metres per second to km/h: 2.5 m/s gives 9.0.
        val speed = location.speed.toDouble().takeIf { location.hasSpeed() }?.times(3.6)
        // Rebuilt whole on each fix, so any field not listed takes its default. The trip time uses
        // the current speed only from 1 km/h up: 5 km at 10 km/h gives 30 minutes. The walk, bike
        // and car times use the fixed speeds below.
        state.value = NavigationViewState(
            isNavigating = result != NavigationResult.Finished,
            isFinished = result == NavigationResult.Finished,
            isError = result == NavigationResult.OutOfRoute,
            commands = listOfNotNull(closest) + message.commandsAheadOfUser.nextPois,
            distanceToFinish = distance,
            currentSpeedKmH = speed,
            currentTimeToFinish = distance?.let { d -> speed?.takeIf { it >= 1 }?.let { KilometerPerHour(it).timeFor(d) } },
            timeToFinishWalk = distance?.let(WALK::timeFor),
            timeToFinishBike = distance?.let(BIKE::timeFor),
            timeToFinishCar = distance?.let(CAR::timeFor),
        )
        val outOfRoute = result == NavigationResult.OutOfRoute
        // the engine marks a command important once when it comes within a kilometre and once on arrival
        if (closest?.isImportant == true || result == NavigationResult.Finished || (outOfRoute && !wasOutOfRoute)) {
            // While sound is off, speech is skipped, not queued.
            if (sound.value == true) speech.tryEmit(NavigationSpeech(closest, outOfRoute, result == NavigationResult.Finished))
        }
        // For example, fixes off, off, on, off announce the off-route message on the first and the
        // fourth fix.
        wasOutOfRoute = outOfRoute
        if (result == NavigationResult.Finished) {
            // The state stays as built above, showing the finish. Cancelling the job stops any fix
            // after this one.
            this.navigation = null
            updates?.cancel()
            // posted, so the final announcement is collected before the screen lets go of speech
            effects.postValue(LifecycledObject(NavigationStatusViewEffect.NavigationFinished))
        }
    }

    private companion object {
        /**
         * Fixed reference speeds for the walk, bike and car time estimates.
         */
        val WALK = KilometerPerHour(5.0)
        val BIKE = KilometerPerHour(15.0)
        val CAR = KilometerPerHour(50.0)
    }
}
