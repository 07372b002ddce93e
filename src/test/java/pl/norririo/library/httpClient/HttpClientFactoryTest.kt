/*
 * Runs the client from HttpClientFactory against a loopback JDK HttpServer bound to a free port,
 * which is created with each test instance and stopped after each test. One test checks that the
 * settings supplier's device and language reach the request headers and that JSON is both sent and
 * parsed. The other checks that each kind of failure maps through mapCallError to the matching
 * HttpError.
 */
package pl.norririo.library.httpClient

import com.sun.net.httpserver.HttpServer
import io.ktor.client.features.timeout
import io.ktor.client.request.get
import io.ktor.client.request.post
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError
import pl.norririo.library.httpClient.factory.HttpClientFactory
import pl.norririo.library.httpClient.factory.HttpClientSettings

class HttpClientFactoryTest {
    @Serializable
    data class Echo(val device: String, val language: String)

    // Echoes a POST body, else answers with the request's headers as JSON: /status/N with status N, /slow after 2 s, /bad cut short.
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        /**
         * The echo JSON carries an "extra" field beyond Echo's two, so the GET test passes only if
         * the client ignores unknown keys.
         */
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            if (path == "/slow") Thread.sleep(2000)
            val headers = exchange.requestHeaders
            // A POST body is sent back unchanged. Otherwise the JSON is built from the Device-Id
            // and Accept-Language headers, and for /bad it is cut to its first 5 characters, which
            // is not valid JSON.
            val body = if (exchange.requestMethod == "POST") exchange.requestBody.readBytes() else """{"device":"${headers.getFirst("Device-Id")}","language":"${headers.getFirst("Accept-Language")}","extra":1}"""
                .take(if (path == "/bad") 5 else Int.MAX_VALUE).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // "/status/503" becomes "503" and answers 503; "/echo" keeps its slash, so toIntOrNull
            // gives null and the answer is 200.
            exchange.sendResponseHeaders(path.removePrefix("/status/").toIntOrNull() ?: 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val client = HttpClientFactory({
        HttpClientSettings(
            ClientInfo(ClientInfo.Device("pixel"), ClientInfo.Application("1.0")),
            HttpClientSettings.Language("pl")
        )
    }).getClient()

    @After
    fun stop() = server.stop(0)

    /**
     * Returns what mapCallError makes of the call's exception. A call that succeeds throws
     * AssertionError, which is not an Exception, so it escapes the catch and fails the test.
     */
    private fun errorOf(block: suspend () -> Unit): HttpError = runBlocking {
        try {
            block()
            throw AssertionError("no failure")
        } catch (e: Exception) {
            mapCallError(e)
        }
    }

    @Test
    fun clientSendsSettingsHeadersAndParsesJson() = runBlocking {
        assertEquals(Echo("pixel", "pl"), client.get<Echo>("$base/echo"))
        assertEquals(Echo("a", "b"), client.post<Echo>("$base/echo") { body = Echo("a", "b") })
    }

    @Test
    fun failuresMapToHttpErrors() {
        assertTrue(errorOf { client.get<Echo>("$base/status/403") } is HttpError.Client.Forbidden)
        assertTrue(errorOf { client.get<Echo>("$base/status/404") } is HttpError.Client.NotFound)
        assertTrue(errorOf { client.get<Echo>("$base/status/409") } is HttpError.Client.Other)
        assertTrue(errorOf { client.get<Echo>("$base/status/503") } is HttpError.Server)
        // The server sleeps 2 s on /slow, so the 300 ms socket timeout fires first.
        assertTrue(errorOf { client.get<Echo>("$base/slow") { timeout { socketTimeoutMillis = 300 } } } is HttpError.Timeout)
        // Binding port 0 and closing the socket gives a port that was free a moment ago, so
        // connecting to it is expected to be refused.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        assertTrue(errorOf { client.get<Echo>("http://127.0.0.1:$closedPort/") } is HttpError.NoInternet)
        assertTrue(errorOf { client.get<Echo>("$base/bad") } is HttpError.Unknown)
    }
}
