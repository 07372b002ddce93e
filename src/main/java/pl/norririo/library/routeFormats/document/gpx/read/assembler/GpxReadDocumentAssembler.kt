/*
 * The GPX parser drives this class with start and end calls in document order. A track runs
 * startTrack, then for each segment startSegment, a startPoint, elevation and timestamp,
 * endTrackpoint for each point, and endSegment, and finally endTrack. A waypoint runs startPoint,
 * its property calls and endWaypoint. The origin set beforehand decides which shape a track
 * becomes.
 */
package pl.norririo.library.routeFormats.document.gpx.read.assembler

import kotlinx.datetime.Instant
import pl.norririo.library.latLngAlt.LatLngAltTimestamp
import pl.norririo.library.routeFormats.document.gpx.write.shape.GpxTrackOrigin
import pl.norririo.library.routeFormats.property.Property
import pl.norririo.library.routeFormats.shape.Shape

/**
 * Assembles document parts incrementally as GPX elements are read.
 * */
internal class GpxReadDocumentAssembler {

    /**
     * This is not reset by startTrack, so it applies to every later track until it is set again.
     */
    private var origin: GpxTrackOrigin? = null
    private val mutableShapes = mutableListOf<Shape<LatLngAltTimestamp>>()
    private var trackSegments = mutableListOf<Shape.Line<LatLngAltTimestamp>>()
    private var segmentPoints = mutableListOf<LatLngAltTimestamp>()
    private var pointAssembler = TrackPointAssembler()
    private val mutableProperties = hashMapOf<String, Property>()
    private var shapeProperties: Map<String, Property> = hashMapOf()

    val shapes: List<Shape<LatLngAltTimestamp>> get() = mutableShapes
    val properties: Map<String, Property> get() = mutableProperties

    fun setCurrentTrackOrigin(origin: GpxTrackOrigin) {
        this.origin = origin
    }

    fun startTrack(properties: Map<String, Property>) {
        // Segments from the previous track must not carry into this one.
        trackSegments = mutableListOf()
        shapeProperties = properties
    }

    fun endTrack() {
        // Checked top to bottom. A Polygon origin keeps only the first segment. Multipolygon turns
        // each segment into a polygon. Otherwise one segment gives a Line, and zero or several
        // segments give a Multiline.
        val shape = when {
            origin == GpxTrackOrigin.Polygon -> Shape.Polygon(firstSegmentPoints(), emptyList())
            origin == GpxTrackOrigin.Multipolygon -> Shape.Multipolygon(trackSegments.map { it.asPolygon() })
            trackSegments.size == 1 -> Shape.Line(firstSegmentPoints())
            else -> Shape.Multiline(trackSegments)
        }
        shape.mutableProperties.putAll(shapeProperties)
        mutableShapes.add(shape)
    }

    /**
     * Copies the segment's properties onto the new polygon.
     */
    private fun Shape.Line<LatLngAltTimestamp>.asPolygon() =
        Shape.Polygon(points, emptyList()).also { it.mutableProperties.putAll(this.properties) }

    /**
     * A track with no segments yields an empty point list instead of failing.
     */
    private fun firstSegmentPoints(): List<LatLngAltTimestamp> {
        return trackSegments.firstOrNull()?.points ?: emptyList()
    }

    fun startSegment() {
        segmentPoints = mutableListOf()
    }

    fun endSegment() {
        trackSegments.add(Shape.Line(segmentPoints))
    }

    fun startPoint(latitude: Double, longitude: Double) {
        // A fresh assembler stops the previous point's altitude, time and properties from carrying
        // over.
        pointAssembler = TrackPointAssembler()
        pointAssembler.latitude = latitude
        pointAssembler.longitude = longitude
    }

    fun endElevation(altitude: Double) {
        pointAssembler.altitude = altitude
    }

    fun endTimestamp(instant: Instant) {
        // Only whole epoch seconds are kept; the fractional second is dropped.
        pointAssembler.timestamp = instant.epochSeconds
    }

    fun endTrackpoint() {
        segmentPoints.add(pointAssembler.assemblyLatLngAltTimestamp())
    }

    fun endWaypoint() {
        mutableShapes.add(pointAssembler.assemblyShapePoint())
    }

    fun addMetaProperty(name: String, value: String) {
        // Blank values are skipped. A repeated name overwrites the earlier value.
        if (value.isBlank()) return
        mutableProperties[name] = Property.createProperty(value)
    }

    fun addWaypointProperty(name: String, property: Property) {
        pointAssembler.mutableProperties[name] = property
    }
}
