/*
 * Supplies icons of type I, one for a multi-item cluster and one for a single item.
 */
package pl.norririo.map_engine.clustering.icon

import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem

abstract class IconGenerator<T : ClusterItem, I> {
    abstract suspend fun getClusterIcon(cluster: Cluster<T>): I
    abstract suspend fun getClusterItemIcon(item: T): I
}
