package pl.norririo.map_engine.clustering.renderer

import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.clustering.icon.IconGenerator
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.MarkerOptions

/**
 * Turns a cluster into a marker: one item gets its own icon, more get the cluster icon. Icons of
 * items with an [ClusterItem.iconCacheKey] are made once.
 */
class DefaultClusterRenderer<T : ClusterItem, I>(
    val mapView: AndroidMapView,
    private val iconGenerator: IconGenerator<T, I>,
) {
    private var anchor = AnchorType.ANCHORED
    private val iconCache = mutableMapOf<String, I>()

    fun setDefault(anchor: AnchorType) {
        this.anchor = anchor
    }

    suspend fun markerOptions(cluster: Cluster<T>): MarkerOptions<I> {
        val item = cluster.items.singleOrNull()
        val icon = when {
            item == null -> iconGenerator.getClusterIcon(cluster)
            item.iconCacheKey == null -> iconGenerator.getClusterItemIcon(item)
            else -> iconCache[item.iconCacheKey!!] ?: iconGenerator.getClusterItemIcon(item).also { iconCache[item.iconCacheKey!!] = it }
        }
        return MarkerOptions(cluster.position, icon, anchor, tag = cluster)
    }
}
