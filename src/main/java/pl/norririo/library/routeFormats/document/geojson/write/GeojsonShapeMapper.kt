/*
 * Converts library shapes into GeoJSON geometry objects. Each point becomes a coordinate array,
 * and the list-based shapes map their points through the same helper. Polygons list their outer
 * ring first, followed by their interior rings. Multipolygons reuse the polygon conversion and
 * keep only its coordinates.
 */
package pl.norririo.library.routeFormats.document.geojson.write

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.routeFormats.document.geojson.format.Geometry
import pl.norririo.library.routeFormats.shape.Shape

internal object GeojsonShapeMapper {
    fun <T : LatLngAlt> asGeometry(shape: Shape<T>): Geometry {
        return when (shape) {
            is Shape.Point -> Geometry.Point(asDoubleArray(shape))
            is Shape.Multipoint -> Geometry.MultiPoint(asArrayOfDoubleArray(shape.points))
            is Shape.Line -> Geometry.LineString(asArrayOfDoubleArray(shape.points))
            is Shape.Multiline -> Geometry.MultiLineString(shape.lines.map { asArrayOfDoubleArray(it.points) }.toTypedArray())
            is Shape.Polygon -> polygonAsGeometry(shape)
            is Shape.Multipolygon -> Geometry.Multipolygon(shape.polygons.map { polygonAsGeometry(it).coordinates }.toTypedArray())
        }
    }

    /**
     * The outer ring comes first and each interior polygon adds one ring; interior rings of those
     * interior polygons are ignored.
     */
    private fun <T : LatLngAlt> polygonAsGeometry(polygon: Shape.Polygon<T>) =
        Geometry.Polygon((mutableListOf(polygon.points) + polygon.interiorPolygons.map { it.points }).map { asArrayOfDoubleArray(it) }.toTypedArray())


    private fun asDoubleArray(point: LatLngAlt): Array<Double> {
        // GeoJSON puts longitude first, so latitude 50, longitude 19 and an unknown altitude give
        // [19.0, 50.0].
        val arrayPoint = mutableListOf(point.longitude, point.latitude)
        // Altitude is added only when it is known, so latitude 50, longitude 19 and altitude 200
        // give [19.0, 50.0, 200.0].
        if (point.altitude != LatLngAlt.UNKNOWN_ALTITUDE) {
            arrayPoint.add(point.altitude)
        }
        return arrayPoint.toTypedArray()
    }

    private fun <T : LatLngAlt> asArrayOfDoubleArray(
        points: List<T>
    ): Array<Array<Double>> {
        return points.map { asDoubleArray(it) }.toTypedArray()
    }
}
