/*
 * Walks the shapes twice, once for waypoints and once for tracks, and appends all text through
 * private StringBuilder extensions. Track points get no name or description, only position,
 * elevation and time.
 */
package pl.norririo.library.routeFormats.document.gpx.write

import kotlinx.datetime.Instant
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.LatLngAltTimestamp
import pl.norririo.library.routeFormats.document.Document
import pl.norririo.library.routeFormats.document.DocumentWriter
import pl.norririo.library.routeFormats.document.gpx.write.shape.GpxTrackOrigin
import pl.norririo.library.routeFormats.property.Property
import pl.norririo.library.routeFormats.shape.Shape

/**
 * GPX 1.1: document NAME/DESC go to metadata and CREATOR to the creator attribute; points become
 * waypoints and lines and polygons tracks (each ring one segment). Waypoints come before tracks.
 */
internal class GpxDocumentWriter : DocumentWriter {

    override fun writeToString(document: Document<*>): String = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        // A missing CREATOR gives an empty creator attribute. The value is escaped because it sits
        // inside quotes.
        append("<gpx version=\"1.1\" creator=\"${escape(document.properties["CREATOR"]?.value ?: "")}\"")
        append(" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
        append("<metadata>")
        // An empty metadata element is still written when the document has neither NAME nor DESC.
        names(document.properties)
        append("</metadata>\n")
        val shapes: List<Shape<*>> = document.shapes
        shapes.forEach { shape ->
            when (shape) {
                is Shape.Point -> waypoint(shape, shape.properties)
                is Shape.Multipoint -> shape.points.forEach { waypoint(it, it.properties) }
                else -> {}
            }
        }
        shapes.forEach { shape ->
            when (shape) {
                is Shape.Line -> track(shape, null, listOf(shape.points))
                is Shape.Multiline -> track(shape, null, shape.lines.map { it.points })
                is Shape.Polygon -> track(shape, GpxTrackOrigin.Polygon, rings(shape))
                is Shape.Multipolygon -> track(shape, GpxTrackOrigin.Multipolygon, shape.polygons.flatMap { rings(it) })
                else -> {}
            }
        }
        append("</gpx>\n")
    }

    private fun rings(polygon: Shape.Polygon<*>): List<List<LatLngAlt>> =
        listOf(polygon.points) + polygon.interiorPolygons.map { it.points }

    private fun StringBuilder.track(shape: Shape<*>, origin: GpxTrackOrigin?, segments: List<List<LatLngAlt>>) {
        append("<trk>")
        names(shape.properties)
        if (origin != null) append("<type>${origin.name}</type>")
        segments.forEach { points ->
            append("<trkseg>\n")
            points.forEach { point("trkpt", it, emptyMap()) }
            append("</trkseg>")
        }
        append("</trk>\n")
    }

    private fun StringBuilder.waypoint(point: LatLngAlt, properties: Map<String, Property>) = point("wpt", point, properties)

    private fun StringBuilder.point(tag: String, point: LatLngAlt, properties: Map<String, Property>) {
        append("<$tag lat=\"${point.latitude}\" lon=\"${point.longitude}\">")
        // An unknown altitude is left out instead of being written as a number.
        if (point.altitude != LatLngAlt.UNKNOWN_ALTITUDE) append("<ele>${point.altitude}</ele>")
        // The timestamp comes from the point itself or, for a Shape.Point, from the wrapped point.
        // Delegation gives Shape.Point the LatLngAlt members but not the LatLngAltTimestamp type.
        val timestamp = (point as? LatLngAltTimestamp)?.timestamp
            ?: ((point as? Shape.Point<*>)?.point as? LatLngAltTimestamp)?.timestamp
        // An infinite duration has no millisecond value, so it is skipped. A finite one prints in
        // ISO-8601 form through Instant.
        if (timestamp != null && timestamp.isFinite()) {
            append("<time>${Instant.fromEpochMilliseconds(timestamp.inWholeMilliseconds)}</time>")
        }
        names(properties)
        append("</$tag>\n")
    }

    private fun StringBuilder.names(properties: Map<String, Property>) {
        properties["NAME"]?.let { append("<name>${escape(it.value)}</name>") }
        properties["DESC"]?.let { append("<desc>${escape(it.value)}</desc>") }
    }

    /**
     * & is replaced first, so the ampersands of the entities added later are not escaped again.
     */
    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;")
        .replace(">", "&gt;").replace("\"", "&quot;")
}
