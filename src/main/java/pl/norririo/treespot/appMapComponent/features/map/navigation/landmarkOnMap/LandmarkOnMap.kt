/*
 * Wraps a Landmark as a cluster item; its coordinates are read once at construction, and
 * iconCacheKey is always null.
 */
package pl.norririo.treespot.appMapComponent.features.map.navigation.landmarkOnMap

import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.map_engine.clustering.ClusterItem

class LandmarkOnMap(
    val landmark: Landmark
) : ClusterItem {

    override val latitude: Double = landmark.latitude
    override val longitude: Double = landmark.longitude
    override val iconCacheKey: String? = null
}
