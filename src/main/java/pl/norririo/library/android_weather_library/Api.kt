package pl.norririo.library.android_weather_library

import java.io.Serializable
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import pl.norririo.library.kotlinUtils.serialization.Serialization

/** The weather service at baseUrl, asked for the forecast at one position. */
class Api(private val baseUrl: String, val lat: Double, val lng: Double) : Serializable {

    /** GET <baseUrl>weather/forecast?lat=..&lng=..&date=yyyy-MM-dd: the days from that date on. */
    fun forecastUrl(date: Date): String =
        "${baseUrl.trimEnd('/')}/weather/forecast?lat=$lat&lng=$lng&date=${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)}"

    suspend fun getForecast(date: Date = Date()): Forecast = withContext(Dispatchers.IO) {
        Serialization.commonJson.decodeFromString<Forecast>(URL(forecastUrl(date)).readText())
    }
}
