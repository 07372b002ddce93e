/*
 * Client for an HTTP route server. findRoutes sends the navigation types and waypoints as two
 * query parameters and decodes the JSON reply into private Route and Instruction classes. It maps
 * them into RoutingResult, with metres, seconds and landmarks. Transport failures come back as
 * Err(Error.Http), and too few routes as Err(Error.NotFound). findRoute is the one-type shortcut.
 */
package pl.norririo.treespot.mapServices.routeFinder

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.landmark.TurnType
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.units.distance.meters

/**
 * The route-finding server: GET [urlString]?types=foot,bike&points=lat,lon;lat,lon answers one route
 * per type, in the order asked, as JSON: `[{"type", "distance" (m), "duration" (s), "points": [[lat, lon, alt]],
 * "instructions": [{"lat", "lon", "turn"}]}]` (turn: a [TurnType] name or "FINISH").
 */
class HttpRouteFinder(private val urlString: String, private val httpClient: HttpClient) {

    sealed class Error {
        class Http(val httpError: HttpError) : Error()
        /** The server found no route (or fewer than asked for). */
        object NotFound : Error()
    }

    /**
     * The result list follows the server's order.
     */
    suspend fun findRoutes(types: List<NavigationType>, points: List<LatLng>): Result<List<RoutingResult>, Error> {
        val text = try {
            httpClient.get<HttpResponse>(urlString) {
                parameter("types", types.joinToString(",") { it.rawType })
                // Locale.US keeps the decimal point a '.', so a locale with decimal commas cannot
                // clash with the ',' separator. Six places round 50.1234567 to "50.123457".
                parameter("points", points.joinToString(";") { String.format(Locale.US, "%.6f,%.6f", it.latitude, it.longitude) })
            }.readText()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine really stops; otherwise the Throwable
            // branch would turn it into an Http error.
            throw e
        } catch (e: Throwable) {
            // Only the request and reading the body are inside the try; a decoding failure below
            // propagates as an exception.
            return Err(Error.Http(mapCallError(e)))
        }
        val routes = Serialization.commonJson.decodeFromString<List<Route>>(text)
        // Asking for [foot, bike] and getting one route back gives NotFound. Extra routes are
        // kept.
        if (routes.size < types.size) return Err(Error.NotFound)
        return Ok(routes.map { it.toResult() })
    }

    /**
     * An Ok from findRoutes for one type holds at least one route, so first() cannot fail here.
     */
    suspend fun findRoute(type: NavigationType, points: List<LatLng>): Result<RoutingResult, Error> =
        findRoutes(listOf(type), points).map { it.first() }

    @Serializable
    private class Route(val type: String, val distance: Double, val duration: Double, val points: List<List<Double>>, val instructions: List<Instruction>) {
        /**
         * Each inner points list must hold at least three numbers, read as lat, lon and alt.
         */
        fun toResult() = RoutingResult(
            type,
            RoutingResult.FoundRoute(
                RoutingResult.Trace(points.map { LatLngAlt.create(it[0], it[1], it[2]) }),
                RoutingResult.Attributes(distance.meters, duration.seconds),
                instructions.map { it.toLandmark() }
            )
        )
    }

    @Serializable
    private class Instruction(val lat: Double, val lon: Double, val turn: String) {
        fun toLandmark(): Landmark = LatLngAlt.create(lat, lon).let {
            // Only the exact string "FINISH" ends the route; any other value is looked up as a
            // turn name.
            if (turn == "FINISH") Landmark.Finish(it) else Landmark.Turn(it, TurnType.valueOf(turn))
        }
    }
}
