package pl.norririo.map_engine.clustering

interface ClusterItem {
    val latitude: Double
    val longitude: Double

    /** Items with the same non-null key share one icon. */
    val iconCacheKey: String?
}
