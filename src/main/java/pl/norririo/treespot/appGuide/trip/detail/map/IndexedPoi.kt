package pl.norririo.treespot.appGuide.trip.detail.map

import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.treespot.guideCommon.place.Place

/** A trip's place with its number along the trace, from 0. */
class IndexedPoi(val index: Int, val item: Place) : ClusterItem {
    override val latitude get() = item.position.latitude
    override val longitude get() = item.position.longitude
    override val iconCacheKey get() = "trip_poi_$index"
}
