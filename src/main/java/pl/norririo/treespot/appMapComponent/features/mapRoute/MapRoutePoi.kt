/*
 * Describes a point of interest shown as a marker that the map can group into clusters. Its
 * coordinates come from position, and its icon cache key is the marker photo's string form.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.treespot.guideCommon.item.ItemId

data class MapRoutePoi(
    val identifier: Id,
    val name: String,
    val photo: Photo?,
    val markerPhoto: Photo,
    val categoryPhoto: Photo,
    val position: LatLng,
    val group: String,
) : ClusterItem {

    /**
     * These fields are copied once when the object is built and are left out of the data class's
     * equals.
     */
    override val latitude: Double = position.latitude
    override val longitude: Double = position.longitude
    /**
     * Any POIs whose marker photos have equal string forms share one cache key.
     */
    override val iconCacheKey: String = markerPhoto.toString()

    sealed class Id {

        data class TreespotItem(val itemId: ItemId) : Id()
        data class UUID(val rawValue: String) : Id()

    }

    val hasPhoto: Boolean = photo != null

}
