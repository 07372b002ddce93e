package pl.norririo.library.navigationEngineLibrary.landmark

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer

/**
 * Navigation landmark with its position.
 */
@Serializable
sealed class Landmark(
    @Serializable(with = LatLngAltSerializer::class)
    val position: LatLngAlt
) : LatLngAlt by position {
    /**
     * Field for customization.
     */
    @Transient
    var tag: Any? = null

    /**
     * An object landmark.
     * @property pos Position of the landmark.
     * @property name Name of the landmark.
     */
    @Serializable
    data class Object(val name: String, @Serializable(with = LatLngAltSerializer::class) private val pos: LatLngAlt) :
        Landmark(pos)

    /**
     * A cross landmark.
     * @property pos Position of the landmark.
     * @property angle Angle of the landmark.
     */
    @Serializable
    data class Cross(
        @Serializable(with = LatLngAltSerializer::class)
        private val pos: LatLngAlt,
        val angle: Double
    ) : Landmark(pos)

    /**
     * A finish landmark.
     * @property pos Position of the landmark.
     */
    @Serializable
    data class Finish(@Serializable(with = LatLngAltSerializer::class) private val pos: LatLngAlt) : Landmark(pos)

    /**
     * An attraction landmark.
     * @property pos Position of the landmark.
     */
    @Serializable
    data class Attraction(@Serializable(with = LatLngAltSerializer::class) private val pos: LatLngAlt) : Landmark(pos)

    /**
     * A turn landmark.
     * @property pos Position of the landmark.
     * @property turnType Direction of the turn.
     */
    @Serializable
    data class Turn(@Serializable(with = LatLngAltSerializer::class) private val pos: LatLngAlt, val turnType: TurnType) : Landmark(pos)
}
