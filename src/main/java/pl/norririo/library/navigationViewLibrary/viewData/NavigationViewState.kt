package pl.norririo.library.navigationViewLibrary.viewData

import kotlin.time.Duration
import pl.norririo.library.navigationEngineLibrary.command.NextCommand
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.units.distance.Distance

/** [isError]: the user left the route; [locationError]: no location permission or provider. */
data class NavigationViewState(
    val isNavigating: Boolean = false,
    val isFinished: Boolean = false,
    val isError: Boolean = false,
    val locationError: Boolean = false,
    val type: NavigationType? = null,
    val commands: List<NextCommand> = emptyList(),
    val distanceToFinish: Distance? = null,
    val currentSpeedKmH: Double? = null,
    val currentTimeToFinish: Duration? = null,
    val timeToFinishWalk: Duration? = null,
    val timeToFinishBike: Duration? = null,
    val timeToFinishCar: Duration? = null,
)
