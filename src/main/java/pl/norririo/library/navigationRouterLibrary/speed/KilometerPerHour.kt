package pl.norririo.library.navigationRouterLibrary.speed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import pl.norririo.library.units.distance.Distance

data class KilometerPerHour(val value: Double) {
    /** The time [distance] takes at this speed. */
    fun timeFor(distance: Distance): Duration = (distance.inKilometers / value).hours
}
