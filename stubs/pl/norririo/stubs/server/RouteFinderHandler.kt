// Stands in for the route-finding server, over the guide database's trail segments.
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File
import java.util.PriorityQueue
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Stands in for the route-finding server. The walkable network is the guide database's trail
 * segments (<root>/database/treespot.db.json, table segment_point), joined where their points meet.
 * GET /route-finder/routes?types=foot,bike&points=lat,lon;lat,lon: for each type the fastest route
 * (its speed and climbing penalty) through the points in order, each point joined to its nearest
 * network node by a straight leg; `[{"type", "distance" (m), "duration" (s), "points": [[lat, lon, alt]],
 * "instructions": [{"lat", "lon", "turn"}]}]`. 400 for an unknown type or bad points, 404 when the
 * network does not connect them.
 */
class RouteFinderHandler(private val root: File) : HttpHandler {
    /** Speed in km/h and extra seconds per metre climbed. */
    private class Profile(val kmh: Double, val climbSeconds: Double)

    private val profiles = mapOf(
        "foot" to Profile(4.5, 6.0), "bike" to Profile(15.0, 10.0), "trekking_bike" to Profile(13.0, 8.0),
        "mtb_bike" to Profile(11.0, 6.0), "test_bike" to Profile(14.0, 9.0), "road_bike" to Profile(20.0, 12.0),
    )

    private class Node(val lat: Double, val lon: Double, val alt: Double) {
        val edges = mutableListOf<Node>()
    }

    override fun handle(exchange: HttpExchange) {
        val query = exchange.queryParameters()
        val types = query["types"].orEmpty().split(',').filter { it.isNotEmpty() }
        val points = runCatching {
            query.getValue("points").split(';').map { p -> p.split(',').let { Node(it[0].toDouble(), it[1].toDouble(), 0.0) } }
        }.getOrNull()
        if (types.isEmpty() || types.any { it !in profiles } || points == null || points.size < 2) {
            return exchange.respond(400, ByteArray(0))
        }
        val nodes = network()
        val routes = types.map { type -> route(profiles.getValue(type), nodes, points)?.let { type to it } ?: return exchange.notFound() }
        val body = buildJsonArray {
            routes.forEach { (type, trace) ->
                val profile = profiles.getValue(type)
                addJsonObject {
                    put("type", type)
                    put("distance", trace.zipWithNext { a, b -> metres(a, b) }.sum())
                    put("duration", trace.zipWithNext { a, b -> seconds(profile, a, b) }.sum())
                    putJsonArray("points") { trace.forEach { addJsonArray { add(it.lat); add(it.lon); add(it.alt) } } }
                    putJsonArray("instructions") {
                        instructions(trace).forEach { (node, turn) ->
                            addJsonObject { put("lat", node.lat); put("lon", node.lon); put("turn", turn) }
                        }
                    }
                }
            }
        }
        exchange.respond(200, body.toString().toByteArray())
    }

    private fun network(): List<Node> {
        val tables = Json.parseToJsonElement(root.fileAt("database/treespot.db.json")!!.readText()).jsonObject.getValue("tables").jsonObject
        val byKey = LinkedHashMap<String, Node>()
        tables.getValue("segment_point").jsonArray.map { it.jsonObject }
            .groupBy { it.getValue("segment_id").jsonPrimitive.int }.values
            .forEach { segment ->
                segment.sortedBy { it.getValue("position").jsonPrimitive.int }.map {
                    val lat = it.getValue("lat").jsonPrimitive.double
                    val lon = it.getValue("lng").jsonPrimitive.double
                    byKey.getOrPut("%.6f,%.6f".format(lat, lon)) { Node(lat, lon, it["alt"]?.jsonPrimitive?.double ?: 0.0) }
                }.zipWithNext { a, b ->
                    a.edges += b
                    b.edges += a
                }
            }
        return byKey.values.toList()
    }

    /** The trace through [points] in order, or null when two of them are not connected. */
    private fun route(profile: Profile, nodes: List<Node>, points: List<Node>): List<Node>? {
        val trace = mutableListOf<Node>()
        points.zipWithNext { from, to ->
            val path = fastest(profile, nodes.minByOrNull { metres(it, from) }!!, nodes.minByOrNull { metres(it, to) }!!) ?: return null
            // the given points take the altitude of the trail point they join
            if (trace.isEmpty()) trace += Node(from.lat, from.lon, path.first().alt)
            trace += path
            trace += Node(to.lat, to.lon, path.last().alt)
        }
        return trace.filterIndexed { i, node -> i == 0 || metres(trace[i - 1], node) > 0.5 }
    }

    private fun fastest(profile: Profile, start: Node, end: Node): List<Node>? {
        val time = hashMapOf(start to 0.0)
        val previous = hashMapOf<Node, Node>()
        val queue = PriorityQueue<Pair<Node, Double>>(compareBy { it.second }).apply { add(start to 0.0) }
        while (queue.isNotEmpty()) {
            val (node, t) = queue.poll()
            if (node == end) break
            if (t > time.getValue(node)) continue
            node.edges.forEach { next ->
                val nt = t + seconds(profile, node, next)
                if (nt < (time[next] ?: Double.MAX_VALUE)) {
                    time[next] = nt
                    previous[next] = node
                    queue.add(next to nt)
                }
            }
        }
        if (end !in time) return null
        return generateSequence(end) { previous[it] }.toList().reversed()
    }

    private fun seconds(profile: Profile, a: Node, b: Node) =
        metres(a, b) / (profile.kmh / 3.6) + profile.climbSeconds * maxOf(0.0, b.alt - a.alt)

    /** A turn where the heading changes by 30° or more; the finish at the end. */
    private fun instructions(trace: List<Node>): List<Pair<Node, String>> =
        (1 until trace.lastIndex).mapNotNull { i ->
            val change = ((bearing(trace[i], trace[i + 1]) - bearing(trace[i - 1], trace[i]) + 540) % 360) - 180
            val turn = when {
                abs(change) < 30 -> return@mapNotNull null
                abs(change) > 170 -> "U_TURN"
                abs(change) < 60 -> if (change > 0) "SLIGHT_RIGHT" else "SLIGHT_LEFT"
                abs(change) < 120 -> if (change > 0) "RIGHT" else "LEFT"
                else -> if (change > 0) "SHARP_RIGHT" else "SHARP_LEFT"
            }
            trace[i] to turn
        } + (trace.last() to "FINISH")

    private fun bearing(a: Node, b: Node): Double {
        val y = sin(Math.toRadians(b.lon - a.lon)) * cos(Math.toRadians(b.lat))
        val x = cos(Math.toRadians(a.lat)) * sin(Math.toRadians(b.lat)) -
            sin(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * cos(Math.toRadians(b.lon - a.lon))
        return (Math.toDegrees(atan2(y, x)) + 360) % 360
    }

    private fun metres(a: Node, b: Node): Double {
        val dLat = Math.toRadians(b.lat - a.lat)
        val dLon = Math.toRadians(b.lon - a.lon)
        val h = sin(dLat / 2).let { it * it } + cos(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * sin(dLon / 2).let { it * it }
        return 2 * 6_371_000 * atan2(sqrt(h), sqrt(1 - h))
    }
}
