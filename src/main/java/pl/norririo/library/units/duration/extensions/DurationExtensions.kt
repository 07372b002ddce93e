package pl.norririo.library.units.duration.extensions

import kotlin.time.Duration

/** "45 min", or "2 h 5 min" from an hour on. */
fun Duration.toStringMinute(): String {
    val minutes = inWholeMinutes
    return if (minutes < 60) "$minutes min" else "${minutes / 60} h ${minutes % 60} min"
}
