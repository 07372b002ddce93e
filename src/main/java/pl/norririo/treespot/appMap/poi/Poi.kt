package pl.norririo.treespot.appMap.poi

import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

/** A place or an event on a guide map. */
class Poi(val item: BasePositionableItem) : ClusterItem {
    override val latitude get() = item.position.latitude
    override val longitude get() = item.position.longitude
    override val iconCacheKey get() = "category_${item.categoryId}"
}
