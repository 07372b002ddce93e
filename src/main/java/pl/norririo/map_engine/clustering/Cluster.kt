package pl.norririo.map_engine.clustering

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

/** Items drawn as one marker, at their mean position. */
data class Cluster<T : ClusterItem>(val items: List<T>) {
    val position: LatLng = LatLngAlt.create(items.sumOf { it.latitude } / items.size, items.sumOf { it.longitude } / items.size)
}
