/*
 * Groups items by the cell they fall into on a Mercator pixel grid at the current zoom, and keeps
 * one engine marker per resulting cluster. clusterItems stores the items and onCameraIdle repeats
 * the same render. That render waits for the engine, recomputes the clusters and skips the redraw
 * when the new list equals the last one. Otherwise it builds every marker's options first, then
 * removes all old markers and adds the new ones.
 */
package pl.norririo.map_engine.clustering

import android.content.res.Resources
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.Marker

/**
 * Draws [items][clusterItems] as markers, merging items that fall into one 100 dp grid cell at the
 * current zoom into one cluster marker (when at least the minimum cluster size of them do). The
 * marker's tag is its [Cluster]. [onCameraIdle] re-clusters after a zoom change.
 */
class ClusterGroup<T : ClusterItem, I>(
    private val mapView: AndroidMapView,
    private val renderer: DefaultClusterRenderer<T, I>,
    val tag: ClusterGroupTag,
) {
    private var minClusterSize = 4
    private var items: List<T> = emptyList()
    /**
     * Null until the first render, so the first render never matches and always draws.
     */
    private var clusters: List<Cluster<T>>? = null
    private var markers: List<Marker> = emptyList()

    /**
     * Takes effect only at the next render; it does not redraw by itself.
     */
    fun setMinClusterSize(size: Int) {
        minClusterSize = size
    }

    suspend fun clusterItems(items: List<T>) {
        this.items = items
        render()
    }

    suspend fun onCameraIdle() = render()

    @Suppress("UNCHECKED_CAST")
    private suspend fun render() {
        val engine = mapView.waitForEngine() as MapEngine<I>
        val newClusters = cluster(items, engine.cameraPosition.zoom, minClusterSize)
        // Equal data-class lists mean the same items in the same cells, so a pan without a zoom
        // change redraws nothing.
        if (newClusters == clusters) return
        clusters = newClusters
        // Icons are made before any old marker is removed, so the old markers stay visible while
        // these suspend calls run.
        val options = newClusters.map { renderer.markerOptions(it) }
        markers.forEach(engine::removeMarker)
        markers = options.map(engine::addMarker)
    }

    companion object {
        private val cellSize = 100 * Resources.getSystem().displayMetrics.density

        fun <T : ClusterItem> cluster(items: List<T>, zoom: Double, minClusterSize: Int): List<Cluster<T>> {
            // World width in pixels at this zoom over the cell size; e.g. zoom 10 and density 2
            // give 256·1024/200 = 1310.72 cells across the world.
            val scale = 256 * 2.0.pow(zoom) / cellSize
            // x and y lie in 0..1, so the floored products are cell indices; groupBy keeps the
            // first-seen order of cells and the item order within each cell.
            return items.groupBy { floor(x(it.longitude) * scale) to floor(y(it.latitude) * scale) }.values
                .flatMap { group -> if (group.size >= minClusterSize) listOf(Cluster(group)) else group.map { Cluster(listOf(it)) } }
        }

        private fun x(lon: Double) = (lon + 180) / 360
        /**
         * Mercator y scaled so the equator gives 0.5 and higher northern latitudes give smaller
         * values.
         */
        private fun y(lat: Double) = sin(Math.toRadians(lat)).let { 0.5 - ln((1 + it) / (1 - it)) / (4 * PI) }
    }
}
