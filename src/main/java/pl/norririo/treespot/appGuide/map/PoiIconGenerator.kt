/*
 * Supplies the bitmaps that map clustering draws. Cluster icons come from a ClusterIconProvider
 * with the default style. A single POI gets its category photo at medium size, or the poi_marker
 * drawable when the photo yields nothing.
 */
package pl.norririo.treespot.appGuide.map

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import pl.norririo.android_map_engine.clustering.ClusterIconProvider
import pl.norririo.android_map_engine.clustering.ClusterIconStyle
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.icon.IconGenerator
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/** A POI's category icon (the plain marker when it has none); a cluster's size on a circle. */
internal class PoiIconGenerator(private val context: Context) : IconGenerator<Poi, Bitmap>() {
    private val clusterIcons = ClusterIconProvider(context, ClusterIconStyle.default)

    override suspend fun getClusterIcon(cluster: Cluster<Poi>): Bitmap = clusterIcons.getIcon(cluster)

    /**
     * The fallback drawable is asserted non-null, and toBitmap renders it at its intrinsic size.
     */
    override suspend fun getClusterItemIcon(item: Poi): Bitmap =
        item.item.getCategoryPhoto(ImageSize.MEDIUM).get(context)
            ?: ContextCompat.getDrawable(context, R.drawable.poi_marker)!!.toBitmap()
}
