/*
 * A route document: named string properties plus shapes that all share one point type.
 */
package pl.norririo.library.routeFormats.document

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.routeFormats.property.Property
import pl.norririo.library.routeFormats.shape.Shape

class Document<T : LatLngAlt>(val properties: Map<String, Property>, val shapes: List<Shape<T>>)
