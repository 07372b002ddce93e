package pl.norririo.library.routeFormats.document.gpx.write.shape

/**
 * The shape a GPX track was written from, kept in the track's type element.
 */
enum class GpxTrackOrigin {
    Polygon,
    Multipolygon
}
