/*
 * A closed family of route shapes over one point type. Each shape carries its own mutable property
 * map, exposed read-only through properties. Point also acts as a LatLngAlt by delegating to its
 * wrapped point, and the multi-shapes and polygon holes are built from single shapes.
 */
package pl.norririo.library.routeFormats.shape

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.routeFormats.property.Property
import pl.norririo.library.routeFormats.property.put

sealed class Shape<T : LatLngAlt> {
    val mutableProperties: MutableMap<String, Property> = hashMapOf()
    val properties: Map<String, Property> get() = mutableProperties

    fun setProperty(name: String, value: String) = mutableProperties.put(name, value)

    class Point<T : LatLngAlt>(val point: T) : Shape<T>(), LatLngAlt by point
    class Multipoint<T : LatLngAlt>(val points: List<Point<T>>) : Shape<T>()
    class Line<T : LatLngAlt>(val points: List<T>) : Shape<T>()
    class Multiline<T : LatLngAlt>(val lines: List<Line<T>>) : Shape<T>()
    class Polygon<T : LatLngAlt>(val points: List<T>, val interiorPolygons: List<Polygon<T>>) : Shape<T>()
    class Multipolygon<T : LatLngAlt>(val polygons: List<Polygon<T>>) : Shape<T>()
}
