/*
 * Encodes LatLngAlt through a three-field surrogate, reusing its descriptor so formats see that
 * shape, and decodes back through LatLngAlt.create.
 */
package pl.norririo.library.latLngAlt.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.latLngAlt.LatLngAlt

object LatLngAltSerializer : KSerializer<LatLngAlt> {
    /**
     * Input without an altitude decodes as unknown, and Json by default leaves out an altitude
     * equal to that default when encoding.
     */
    @Serializable
    private class Surrogate(val latitude: Double, val longitude: Double, val altitude: Double = LatLngAlt.UNKNOWN_ALTITUDE)

    override val descriptor = Surrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: LatLngAlt) =
        encoder.encodeSerializableValue(Surrogate.serializer(), Surrogate(value.latitude, value.longitude, value.altitude))

    override fun deserialize(decoder: Decoder): LatLngAlt =
        decoder.decodeSerializableValue(Surrogate.serializer()).let { LatLngAlt.create(it.latitude, it.longitude, it.altitude) }
}
