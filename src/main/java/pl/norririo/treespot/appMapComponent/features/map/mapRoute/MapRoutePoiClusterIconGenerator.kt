/*
 * Supplies the map clustering engine with bitmaps for route POIs. Clusters get their icon from a
 * ClusterIconProvider built once from the given style. A single item gets its own marker photo,
 * loaded on the IO dispatcher and then scaled, or a bundled default marker when that load fails.
 */
package pl.norririo.treespot.appMapComponent.features.map.mapRoute

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import kotlinx.coroutines.withContext

import pl.norririo.android_map_engine.clustering.ClusterIconProvider
import pl.norririo.android_map_engine.clustering.ClusterIconStyle
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.android_utils_library.bitmap.scaleAndRotate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.icon.IconGenerator
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

class MapRoutePoiClusterIconGenerator(
    val context: Context,
    iconStyle: ClusterIconStyle
) : IconGenerator<MapRoutePoi, Bitmap>() {

    private val clusterIconProvider = ClusterIconProvider(context, iconStyle)

    override suspend fun getClusterIcon(cluster: Cluster<MapRoutePoi>): Bitmap {
        return clusterIconProvider.getIcon(cluster)
    }

    override suspend fun getClusterItemIcon(item: MapRoutePoi): Bitmap {
        return try {
            withContext(DispatcherProvider.IO) {
                // The !! turns a null photo into an exception, so a POI without a photo also ends
                // in the default marker below.
                item.markerPhoto.get(context)?.scaleAndRotate(0f, 0.8f)!!
            }
        } catch (exception: Exception) {
            // Fall back to the default marker when the photo can't be loaded
            BitmapFactory.decodeResource(context.resources, R.drawable.poi_marker)
        }
    }
}
