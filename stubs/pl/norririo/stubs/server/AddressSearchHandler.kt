// Stands in for the address search (OpenStreetMap geocoding) over a small gazetteer.
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File
import java.text.Normalizer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stands in for the address search (OpenStreetMap geocoding). The gazetteer is
 * <root>/address/gazetteer.json, `[{"name", "lat", "lon"}]`.
 * GET /address-search?q=..&limit=n: the entries whose name holds every word of q (ignoring case and
 * Polish diacritics), those starting with q first, at most n (default 10).
 */
class AddressSearchHandler(private val root: File) : HttpHandler {
    override fun handle(exchange: HttpExchange) {
        val query = exchange.queryParameters()
        val q = normalize(query["q"].orEmpty().trim())
        val limit = query["limit"]?.toIntOrNull() ?: 10
        val words = q.split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        val entries = Json.parseToJsonElement(root.fileAt("address/gazetteer.json")!!.readText()) as JsonArray
        val found = if (words.isEmpty()) emptyList() else entries
            .filter { entry -> normalize(entry.jsonObject.getValue("name").jsonPrimitive.content).let { name -> words.all { it in name } } }
            .sortedBy { !normalize(it.jsonObject.getValue("name").jsonPrimitive.content).startsWith(q) }
            .take(limit)
        exchange.respond(200, JsonArray(found).toString().toByteArray())
    }

    private fun normalize(text: String) = Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD)
        .replace(Regex("\\p{Mn}+"), "").replace('ł', 'l')
}
