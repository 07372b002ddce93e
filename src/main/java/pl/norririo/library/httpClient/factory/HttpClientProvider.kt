/*
 * Creates a new Ktor HttpClient on the OkHttp engine for each get call, configured by the caller's
 * block.
 */
package pl.norririo.library.httpClient.factory

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp

class HttpClientProvider(private val settings: HttpClientSettings) {
    fun get(block: HttpClientConfig<*>.() -> Unit): HttpClient = HttpClient(OkHttp, block)
}
