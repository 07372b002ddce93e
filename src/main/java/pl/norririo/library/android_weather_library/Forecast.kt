package pl.norririo.library.android_weather_library

import kotlinx.serialization.Serializable

@Serializable
class Forecast(val days: List<Day>) {
    /** One day: temperatures in °C, precipitation in mm, condition one of sunny, cloudy, rain, snow. */
    @Serializable
    class Day(val date: String, val minTemp: Double, val maxTemp: Double, val precipitation: Double, val condition: String)
}
