/*
 * Manages the trips' GPX files and turns them into trail segments in the guide database. download
 * fetches gpx/<id>.gpx for each trip whose file is missing and skips failures, so a later call
 * tries those trips again. load parses saved files only for trips without a trip_segment row. For
 * each such trip it inserts one segment with its points in order.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.content.ContentValues
import android.content.Context
import android.util.Xml
import java.io.File
import org.xmlpull.v1.XmlPullParser
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/** The trips' GPX files, kept under files/gpx as <trip id>.gpx. */
object GpxFiles {
    fun file(context: Context, tripId: Int) = File(context.filesDir, "gpx/$tripId.gpx")

    /**
     * Reads the first column of each row as a trip id.
     */
    private suspend fun tripIds(sql: String) = TreespotDatabaseManager.query(sql, emptyList()) { it.getInt(0) }

    suspend fun download(context: Context) {
        // Trips whose file already exists are not fetched again.
        tripIds("SELECT item_id FROM trip").map { it to file(context, it) }.filterNot { it.second.exists() }.forEach { (id, file) ->
            runCatching { download("gpx/$id.gpx") }.onSuccess { file.apply { parentFile?.mkdirs() }.writeBytes(it) }
        }
    }

    /** Returns whether any trail was added. */
    suspend fun load(context: Context): Boolean {
        // Trips already linked to a segment are excluded, so a trip loaded once is skipped on
        // later calls.
        val traceless = tripIds("SELECT item_id FROM trip WHERE item_id NOT IN (SELECT trip_id FROM trip_segment)")
        // Trips without a saved file are skipped, and files with fewer than two points are
        // dropped.
        val loaded = traceless.mapNotNull { id -> file(context, id).takeIf { it.exists() }?.let { id to points(it) } }
            .filter { it.second.size > 1 }
        with(TreespotDatabaseManager.database) {
            loaded.forEach { (tripId, points) ->
                val segmentId = insertOrThrow("segment", null, ContentValues().apply { put("zoom", 1) })
                // Each point's 0-based index in the file becomes its position.
                points.forEachIndexed { i, (lat, lng, alt) ->
                    insertOrThrow("segment_point", null, ContentValues().apply {
                        put("segment_id", segmentId); put("position", i); put("lat", lat); put("lng", lng); put("alt", alt)
                    })
                }
                // Links the trip to its new segment at position 0.
                insertOrThrow("trip_segment", null, ContentValues().apply {
                    put("trip_id", tripId); put("segment_id", segmentId); put("position", 0)
                })
            }
        }
        // A true result makes LOAD_GPX_FILES notify the segment storage.
        return loaded.isNotEmpty()
    }

    /** The track points (lat, lon, ele) of a GPX file. */
    private fun points(file: File): List<Triple<Double, Double, Double>> = file.inputStream().use { input ->
        val parser = Xml.newPullParser().apply { setInput(input, null) }
        val points = mutableListOf<Triple<Double, Double, Double>>()
        var lat = 0.0
        var lng = 0.0
        var ele = 0.0
        // Walks the events to the end of the document. lat and lon come from trkpt attributes, and
        // the elevation comes from a nested ele element.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when {
                parser.eventType == XmlPullParser.START_TAG && parser.name == "trkpt" -> {
                    lat = parser.getAttributeValue(null, "lat").toDouble()
                    lng = parser.getAttributeValue(null, "lon").toDouble()
                    // Reset, so a point without ele gets 0.0 instead of the previous point's
                    // elevation.
                    ele = 0.0
                }
                parser.eventType == XmlPullParser.START_TAG && parser.name == "ele" -> ele = parser.nextText().toDouble()
                // A point is added only at its closing tag, after any ele inside it has been read.
                parser.eventType == XmlPullParser.END_TAG && parser.name == "trkpt" -> points += Triple(lat, lng, ele)
            }
        }
        points
    }
}
