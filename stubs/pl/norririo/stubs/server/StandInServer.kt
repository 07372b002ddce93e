// Stands in for the app's servers: one loopback HTTP server with this package's handlers.
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stands in for the app's servers (the Treespot content server and the others' endpoints, as
 * the handlers below): one HTTP server on loopback serving the data in [root].
 * Run it with `main(root, port)`, or from tests with start(port)/stop() and [baseUrl].
 */
class StandInServer(private val root: File) {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = server!!.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Path prefix -> handler; the longest matching prefix answers. */
    private val handlers = mapOf(
        "/database/" to DatabaseHandler(root),
        "/route-finder/" to RouteFinderHandler(root),
        "/address-search" to AddressSearchHandler(root),
        "/weather/" to WeatherHandler(),
        "/account/" to AccountHandler(),
        "/" to FileHandler(root),
    )

    /** Starts on the port; 0 takes a free one. */
    fun start(port: Int = 0): StandInServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        handlers.forEach { (path, handler) -> http.createContext(path, handler) }
        executor = Executors.newCachedThreadPool().also { http.executor = it }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    companion object {
        const val DEFAULT_PORT = 8099

        /** Arguments: the data folder (default src/test/server) and the port (default 8099). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(File(args.getOrElse(0) { "src/test/server" }))
                .start(args.getOrNull(1)?.toInt() ?: DEFAULT_PORT)
            println("Stand-in server on ${server.baseUrl}")
        }
    }
}

internal fun HttpExchange.respond(status: Int, body: ByteArray, contentType: String = "application/json") {
    responseHeaders.add("Content-Type", contentType)
    sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    responseBody.use { it.write(body) }
}

internal fun HttpExchange.notFound() = respond(404, ByteArray(0))

/** The request's query parameters, decoded. */
internal fun HttpExchange.queryParameters(): Map<String, String> = requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
    .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

/** The file under root that a relative path names, or null if it leaves root or is missing. */
internal fun File.fileAt(relative: String): File? {
    val file = File(this, relative).canonicalFile
    return file.takeIf { it.isFile && it.path.startsWith(canonicalFile.path + File.separator) }
}
