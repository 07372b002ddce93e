// Stands in for the weather service: a 5-day forecast computed by a plain rule.
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.time.LocalDate
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sign

/**
 * Stands in for the weather service. GET /weather/forecast?lat=..&lng=..&date=yyyy-MM-dd answers
 * `{"days":[{"date","minTemp","maxTemp","precipitation","condition"}, ...]}` for 5 days from date,
 * computed by a plain rule: for day of year n, season = cos(2π(n − 196)/365.25) (1 in mid July);
 * mean = 27 − 0.4·|lat| + 10·season·sign(lat) °C, min/max = mean ∓ 4;
 * precipitation = ((7n + round(10·lat) + round(10·lng)) mod 10) / 2 mm;
 * condition = snow or rain (max below 2 °C or not) when it precipitates, else sunny for even
 * n + round(lng) and cloudy for odd. Missing or bad parameters answer 400.
 */
class WeatherHandler : HttpHandler {
    override fun handle(exchange: HttpExchange) {
        val query = exchange.queryParameters()
        val lat = query["lat"]?.toDoubleOrNull()
        val lng = query["lng"]?.toDoubleOrNull()
        val date = runCatching { LocalDate.parse(query["date"]) }.getOrNull()
        if (exchange.requestURI.path != "/weather/forecast" || lat == null || lng == null || date == null) {
            return exchange.respond(400, ByteArray(0))
        }
        val days = (0L until 5L).map { day(lat, lng, date.plusDays(it)) }
        exchange.respond(200, """{"days":[${days.joinToString(",")}]}""".toByteArray())
    }

    private fun day(lat: Double, lng: Double, date: LocalDate): String {
        val n = date.dayOfYear
        val season = cos(2 * PI * (n - 196) / 365.25)
        val mean = 27 - 0.4 * abs(lat) + 10 * season * sign(lat)
        val precipitation = Math.floorMod(7 * n + (10 * lat).roundToInt() + (10 * lng).roundToInt(), 10) / 2.0
        val condition = when {
            precipitation > 0 -> if (mean + 4 < 2) "snow" else "rain"
            (n + lng.roundToInt()) % 2 == 0 -> "sunny"
            else -> "cloudy"
        }
        return """{"date":"$date","minTemp":${round1(mean - 4)},"maxTemp":${round1(mean + 4)},"precipitation":$precipitation,"condition":"$condition"}"""
    }

    private fun round1(value: Double) = (value * 10).roundToInt() / 10.0
}
