/*
 * Declares the two GeoJSON object types for serialization.
 */
package pl.norririo.library.routeFormats.document.geojson.format

import kotlinx.serialization.Serializable

@Serializable
internal enum class Type {
    FeatureCollection,
    Feature
}
