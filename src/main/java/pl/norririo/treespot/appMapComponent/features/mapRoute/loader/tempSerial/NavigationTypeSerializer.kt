/*
 * Lets kotlinx.serialization store a NavigationType as one string. It writes rawType and rebuilds
 * the value by passing the decoded string back to the NavigationType constructor.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.loader.tempSerial

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType

object NavigationTypeSerializer : KSerializer<NavigationType> {
    /**
     * The primitive STRING kind makes formats write a bare string value rather than a structured
     * object.
     */
    override val descriptor = PrimitiveSerialDescriptor("Navvtype", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder) = NavigationType(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: NavigationType) {
        encoder.encodeString(value.rawType)
    }
}
