// Stands in for the content server's database endpoints (version and download).
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The content server's databases, each held as <root>/database/<name>.json in the form
 * `{"version": n, "tables": {...}}`.
 * GET /database/<name>/version: `{"version": n}` read from that file; GET /database/<name>: the file.
 */
class DatabaseHandler(private val root: File) : HttpHandler {
    override fun handle(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/database/").split('/')
        val file = root.fileAt("database/${parts[0]}.json")
        if (file == null || parts.size > 2 || (parts.size == 2 && parts[1] != "version")) {
            return exchange.notFound()
        }
        val text = file.readText()
        if (parts.size == 1) return exchange.respond(200, text.toByteArray())
        val version = Json.parseToJsonElement(text).jsonObject.getValue("version").jsonPrimitive.int
        exchange.respond(200, """{"version":$version}""".toByteArray())
    }
}
