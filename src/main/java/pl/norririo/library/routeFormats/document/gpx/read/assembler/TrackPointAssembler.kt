/*
 * Collects the fields of one GPX point as they are read, then builds a timestamped coordinate or a
 * waypoint shape from them. Each field starts at an unknown marker.
 */
package pl.norririo.library.routeFormats.document.gpx.read.assembler

import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.LatLngAltTimestamp
import pl.norririo.library.routeFormats.property.Property
import pl.norririo.library.routeFormats.shape.Shape

internal class TrackPointAssembler {
    var latitude = LatLng.UNKNOWN_LATITUDE
    var longitude = LatLng.UNKNOWN_LONGITUDE
    var altitude = LatLngAlt.UNKNOWN_ALTITUDE
    var timestamp = Long.MIN_VALUE
    var mutableProperties = hashMapOf<String, Property>()

    fun assemblyLatLngAltTimestamp(): LatLngAltTimestamp {
        // Building fails with IllegalStateException unless latitude and longitude were both set.
        check(latitude != LatLng.UNKNOWN_LATITUDE)
        check(longitude != LatLng.UNKNOWN_LONGITUDE)
        return LatLngAltTimestamp.create(latitude, longitude, altitude, timestamp.seconds)
    }

    /**
     * Waypoint properties gathered during reading are copied onto the point shape.
     */
    fun assemblyShapePoint() =
        Shape.Point(assemblyLatLngAltTimestamp()).also { it.mutableProperties.putAll(mutableProperties) }
}
