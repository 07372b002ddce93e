/*
 * Checks shapes before they are written as GeoJSON. A child of a multiline, multipoint or
 * multipolygon must have no properties of its own, otherwise require throws an
 * IllegalArgumentException. Top-level shapes and single shapes are never rejected.
 */
package pl.norririo.library.routeFormats.document.geojson.write

import pl.norririo.library.routeFormats.shape.Shape

internal class GeojsonShapesValidator {
    fun validateProperties(shapes: List<Shape<*>>) {
        shapes.forEach { validateProperties(it) }
    }

    fun validateProperties(shape: Shape<*>) {
        when (shape) {
            is Shape.Multiline -> shape.lines.forEach { makeSureHasNoProperties(it) }
            is Shape.Multipoint -> shape.points.forEach { makeSureHasNoProperties(it) }
            is Shape.Multipolygon -> shape.polygons.forEach { makeSureHasNoProperties(it) }
            else -> {}
        }
    }

    private fun makeSureHasNoProperties(shape: Shape<*>) {
        // The message is built only on failure, when at least one key exists, so first() cannot
        // fail.
        require(shape.properties.entries.isEmpty()) {
            "Cannot write Geojson with properties set on child Shapes" +
                    "First invalid property ${shape.properties.keys.first()}"
        }

    }
}
