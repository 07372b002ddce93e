/*
 * Names a cluster group by a single string, compared by value.
 */
package pl.norririo.map_engine.clustering

data class ClusterGroupTag(val tag: String)
