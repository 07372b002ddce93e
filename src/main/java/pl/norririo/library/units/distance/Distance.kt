/*
 * Stores a length as a Double of millimetres. The unit getters divide it, and the operators and
 * the Int and Double extensions build new values, e.g. 2.kilometers is 2,000,000 mm.
 */
package pl.norririo.library.units.distance

import java.util.Locale
import kotlin.math.roundToLong
import kotlinx.serialization.Serializable

@Serializable
data class Distance(val inMillimeters: Double) : Comparable<Distance> {
    val inMeters: Double get() = inMillimeters / 1000.0
    val inKilometers: Double get() = inMillimeters / 1_000_000.0
    val isNegative: Boolean get() = inMillimeters < 0

    operator fun plus(other: Distance) = Distance(inMillimeters + other.inMillimeters)
    operator fun minus(other: Distance) = Distance(inMillimeters - other.inMillimeters)
    operator fun times(factor: Double) = Distance(inMillimeters * factor)
    /**
     * Gives the unitless ratio of two distances; a zero divisor gives infinity or NaN under Double
     * rules.
     */
    operator fun div(other: Distance): Double = inMillimeters / other.inMillimeters
    override fun compareTo(other: Distance) = inMillimeters.compareTo(other.inMillimeters)

    /**
     * Rounds half up, e.g. 2.5 mm gives 3, and throws for NaN.
     */
    fun toLongMillimeters(): Long = inMillimeters.roundToLong()

    /** "850 m" below a kilometre, else "12.3 km". */
    fun toStringKmMetres(): String =
        if (inMeters < 1000) "${inMeters.roundToLong()} m" else String.format(Locale.US, "%.1f km", inKilometers)
}

val Int.meters get() = Distance(this * 1000.0)
val Double.meters get() = Distance(this * 1000.0)
val Int.kilometers get() = Distance(this * 1_000_000.0)
