/*
 * Builds Ktor clients that share timeout support, lenient JSON parsing and default headers,
 * optionally keeping the first one built for reuse. Settings are read once at construction for the
 * underlying provider and again on every request for the header values, so header changes in the
 * settings show up without a new client.
 */
package pl.norririo.library.httpClient.factory

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.features.HttpTimeout
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import kotlinx.serialization.json.Json
import pl.norririo.library.httpClient.clientInfo.clientInfo

class HttpClientFactory(
    private val settingsProvider: () -> HttpClientSettings,
    private val applyJsonContentType: Boolean = true,
    private val cache: Boolean = false
) {
    private var cached: HttpClient? = null
    private val provider: HttpClientProvider =
        HttpClientProvider(
            settings = settingsProvider()
        )

    fun getClient(
        modify: (HttpClientConfig<*>).() -> Unit = { }
    ): HttpClient {
        // With cache on, later calls return the stored client and their modify block is not
        // applied.
        return if (cached != null) {
            cached!!
        } else {
            val result = provider.get {
                install(HttpTimeout)

                val json = Json {
                    // Unknown keys in response JSON are skipped instead of failing
                    // deserialization.
                    ignoreUnknownKeys = true
                }

                install(JsonFeature) {
                    serializer = KotlinxSerializer(json)
                }

                setupDefaultRequest()

                // Runs last, so the caller's configuration can override the setup above.
                modify()
            }

            if (cache) {
                cached = result
            }

            result
        }
    }

    private fun HttpClientConfig<*>.setupDefaultRequest() {
        defaultRequest {
            val settings = settingsProvider.invoke()

            if (applyJsonContentType) {
                header(key = HttpHeaders.ContentType, value = ContentType.Application.Json)
                header(key = HttpHeaders.Accept, value = ContentType.Application.Json)
            }

            header(key = "Device-Id", value = settings.clientInfo.device.name)
            header(key = "Version", value = settings.clientInfo.application.version)
            header(key = HttpHeaders.clientInfo, value = settings.clientInfo.toFormatString())
            header(HttpHeaders.AcceptLanguage, settings.language.languageCode)
        }
    }
}
