/*
 * Supplies bitmaps for clustered landmark markers. Whole clusters get their icons from one
 * ClusterIconProvider, built with the given context and style. Single landmarks get a bundled
 * drawable chosen by the landmark's kind. Both lookups are suspend overrides of IconGenerator.
 */
package pl.norririo.treespot.appMapComponent.features.map.navigation.landmarkOnMap

import android.content.Context
import android.graphics.Bitmap

import pl.norririo.android_map_engine.clustering.ClusterIconProvider
import pl.norririo.android_map_engine.clustering.ClusterIconStyle
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationViewLibrary.getMarkerResource
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.icon.IconGenerator
import pl.norririo.treespot.appMapComponent.R

class LandmarkIconGenerator(
    val context: Context,
    val iconStyle: ClusterIconStyle
) : IconGenerator<LandmarkOnMap, Bitmap>() {

    /**
     * Built once for each generator and reused for every cluster icon it returns.
     */
    private val clusterIconProvider = ClusterIconProvider(context, iconStyle)

    override suspend fun getClusterIcon(cluster: Cluster<LandmarkOnMap>): Bitmap =
        clusterIconProvider.getIcon(cluster)


    /**
     * Turn markers depend on the turn type, and Cross and Finish each have their own drawable.
     * Attraction, Object and any other kind fall back to the point-of-interest marker. The !!
     * throws a NullPointerException if get returns null for the resource.
     */
    override suspend fun getClusterItemIcon(item: LandmarkOnMap): Bitmap =
        Photo.Resource(
            when (val landmark = item.landmark) {
                is Landmark.Turn -> landmark.turnType.getMarkerResource()
                is Landmark.Cross -> R.drawable.crossroads_marker
                is Landmark.Finish -> R.drawable.finish_marker
                is Landmark.Attraction -> R.drawable.poi_marker
                is Landmark.Object -> R.drawable.poi_marker
                else -> R.drawable.poi_marker
            }
        ).get(context)!!


}
