/*
 * Holds GeoJSON geometries as nested arrays. Point holds one position, and MultiPoint and
 * LineString hold lists of positions. MultiLineString and Polygon hold lists of those lists (lines
 * or rings), and Multipolygon nests one level deeper.
 */
package pl.norririo.library.routeFormats.document.geojson.format

/**
 * A GeoJSON geometry; each position is [longitude, latitude(, altitude)].
 */
internal sealed class Geometry {
    class Point(val coordinates: Array<Double>) : Geometry()
    class MultiPoint(val coordinates: Array<Array<Double>>) : Geometry()
    class LineString(val coordinates: Array<Array<Double>>) : Geometry()
    class MultiLineString(val coordinates: Array<Array<Array<Double>>>) : Geometry()
    class Polygon(val coordinates: Array<Array<Array<Double>>>) : Geometry()
    class Multipolygon(val coordinates: Array<Array<Array<Array<Double>>>>) : Geometry()
}
