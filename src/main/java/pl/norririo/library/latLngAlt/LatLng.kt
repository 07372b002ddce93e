/*
 * A plain latitude and longitude pair.
 */
package pl.norririo.library.latLngAlt

import java.util.Locale

interface LatLng {
    val latitude: Double
    val longitude: Double

    /**
     * Locale.US keeps a dot as the decimal separator: 52.2297, 21.0122 gives "52.22970, 21.01220".
     */
    fun toGeographicCoordinateFormat(): String =
        String.format(Locale.US, "%.5f, %.5f", latitude, longitude)

    companion object {
        const val UNKNOWN_LATITUDE = -1000.0
        const val UNKNOWN_LONGITUDE = -1000.0
    }
}
