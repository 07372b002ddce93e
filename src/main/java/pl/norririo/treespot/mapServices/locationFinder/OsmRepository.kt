/*
 * Geocoding by name. The only implementation shown is httpVersion, which sends one GET request and
 * decodes a JSON array of hits into name-and-position results.
 */
package pl.norririo.treespot.mapServices.locationFinder

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

/** Addresses and named places by name (OpenStreetMap-style geocoding). */
interface OsmRepository {
    suspend fun search(query: String, limit: Int): List<LocationResult>

    class LocationResult(val name: String, val position: LatLng)

    companion object {
        /**
         * Asks the address-search server at the app's base URL:
         * GET <baseUrl>/address-search?q=..&limit=n → `[{"name", "lat", "lon"}]`.
         */
        fun httpVersion(httpClient: HttpClient): OsmRepository = object : OsmRepository {
            override suspend fun search(query: String, limit: Int): List<LocationResult> {
                // The base URL loses any trailing slashes before the path is added, so the two
                // join with a single slash. The limit is sent as a query parameter; this code does
                // not cap the reply itself.
                val text = httpClient.get<HttpResponse>(TreespotApplication.baseUrl.trimEnd('/') + "/address-search") {
                    parameter("q", query)
                    parameter("limit", limit)
                }.readText()
                // No exception is caught here, so network and JSON failures reach the caller. Each
                // hit's lat and lon become a two-coordinate position.
                return Serialization.commonJson.decodeFromString<List<Hit>>(text).map { LocationResult(it.name, LatLngAlt.create(it.lat, it.lon)) }
            }
        }
    }

    @Serializable
    private class Hit(val name: String, val lat: Double, val lon: Double)
}
