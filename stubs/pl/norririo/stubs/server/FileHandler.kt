// Stands in for the content server's file downloads (media, GPX and other files).
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File
import java.net.URLConnection

/**
 * GET /<path>: the file at <root>/<path> (media, GPX and other downloads).
 */
class FileHandler(private val root: File) : HttpHandler {
    override fun handle(exchange: HttpExchange) {
        val file = root.fileAt(exchange.requestURI.path.removePrefix("/"))
            ?: return exchange.notFound()
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        exchange.respond(200, file.readBytes(), type)
    }
}
