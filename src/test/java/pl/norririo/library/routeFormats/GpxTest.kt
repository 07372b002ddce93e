/*
 * Covers both directions of the GPX format. The writer test builds a document with NAME and
 * CREATOR properties, a named line and a named point, and checks the emitted tags. The reader test
 * drives GpxReadDocumentAssembler's callbacks for a two-point track followed by two waypoints,
 * then checks the shapes it collected.
 */
package pl.norririo.library.routeFormats

import kotlin.time.Duration.Companion.seconds
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.LatLngAltTimestamp
import pl.norririo.library.routeFormats.document.Document
import pl.norririo.library.routeFormats.document.DocumentWriter
import pl.norririo.library.routeFormats.document.gpx.read.assembler.GpxReadDocumentAssembler
import pl.norririo.library.routeFormats.property.Property
import pl.norririo.library.routeFormats.property.put
import pl.norririo.library.routeFormats.shape.Shape

class GpxTest {
    @Test
    fun writesMetadataTrackAndWaypoint() {
        // The second point has UNKNOWN_ALTITUDE and a Long.MIN_VALUE-second timestamp, and it is
        // expected to come out as a trkpt with neither ele nor time.
        val line = Shape.Line(
            listOf(
                LatLngAltTimestamp.create(50.47, 17.33, 190.5, 1_600_000_000.seconds),
                LatLngAltTimestamp.create(50.48, 17.34, LatLngAlt.UNKNOWN_ALTITUDE, Long.MIN_VALUE.seconds)
            )
        )
        line.setProperty("NAME", "Loop & back")
        val well = Shape.Point(LatLngAltTimestamp.create(50.49, 17.35, 200.0, Long.MIN_VALUE.seconds))
        well.setProperty("NAME", "Well")
        val properties = HashMap<String, Property>()
        properties.put("NAME", "Nysa")
        properties.put("CREATOR", "Powiat Nyski")

        val gpx = DocumentWriter.gpx().writeToString(Document(properties, listOf(line, well)))

        // The document's CREATOR property becomes the creator attribute and its NAME becomes the
        // metadata name.
        assertTrue(gpx.contains("<gpx version=\"1.1\" creator=\"Powiat Nyski\""))
        assertTrue(gpx.contains("<metadata><name>Nysa</name></metadata>"))
        // The waypoint must appear before the track even though the line was listed first; a
        // missing waypoint gives -1, which falls outside the range.
        assertTrue(gpx.indexOf("<wpt lat=\"50.49\" lon=\"17.35\"><ele>200.0</ele><name>Well</name></wpt>") in 0 until gpx.indexOf("<trk>"))
        // The ampersand in the line's name is escaped.
        assertTrue(gpx.contains("<trk><name>Loop &amp; back</name><trkseg>"))
        assertTrue(gpx.contains("<trkpt lat=\"50.47\" lon=\"17.33\"><ele>190.5</ele><time>2020-09-13T12:26:40Z</time></trkpt>"))
        assertTrue(gpx.contains("<trkpt lat=\"50.48\" lon=\"17.34\"></trkpt>"))
    }

    @Test
    fun readPointsInheritNothingFromEarlierOnes() {
        val reader = GpxReadDocumentAssembler()
        reader.startTrack(emptyMap())
        reader.startSegment()
        reader.startPoint(50.47, 17.33)
        reader.endElevation(190.0)
        reader.endTimestamp(Instant.fromEpochSeconds(1_600_000_000))
        reader.endTrackpoint()
        reader.startPoint(50.48, 17.34)
        reader.endTrackpoint()
        reader.endSegment()
        reader.endTrack()
        reader.startPoint(50.49, 17.35)
        reader.addWaypointProperty("NAME", Property.createProperty("Well"))
        reader.endWaypoint()
        reader.startPoint(50.50, 17.36)
        reader.endWaypoint()

        // Shapes come out in callback order: the track, then the named waypoint, then the unnamed
        // one.
        val (track, named, unnamed) = reader.shapes
        val (first, second) = (track as Shape.Line).points
        assertEquals(190.0, first.altitude, 0.0)
        assertEquals(1_600_000_000.seconds, first.timestamp)
        // The second point got no elevation or timestamp callbacks, so it must not carry over
        // 190.0 or the first time; it keeps UNKNOWN_ALTITUDE and a non-finite timestamp.
        assertEquals(LatLngAlt.UNKNOWN_ALTITUDE, second.altitude, 0.0)
        assertFalse(second.timestamp.isFinite())
        assertEquals("Well", named.properties["NAME"]?.value)
        assertEquals(50.50, (unnamed as Shape.Point).latitude, 0.0)
        // The NAME given to the previous waypoint does not leak into this one.
        assertTrue(unnamed.properties.isEmpty())
    }
}
