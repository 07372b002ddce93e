package library.admistad.pl.map_library.Poi

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterGroup
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.clustering.icon.IconGenerator

/**
 * Draws [items][setItems] as clustered markers on [map] (at least [minClusterSize] close items
 * make one cluster marker; a click on it zooms in). A click on an item's marker goes to
 * [onMarkerClick]; when that returns true, the item's info window opens ([infoWindowAdapter]),
 * and a click on the window goes to [onInfoWindowClick].
 */
class PoiCreator<T : ClusterItem>(
    private val map: ControlledMapView,
    context: Context,
    private val infoWindowAdapter: AbstractClusterInfoAdapter<T>,
    private val minClusterSize: Int,
    private val onInfoWindowClick: (T, Marker) -> Unit = { _, _ -> },
    private val onMarkerClick: (T) -> Boolean = { true },
    private val poiTitleProvider: ((T) -> String?)? = null,
    private val iconGenerator: IconGenerator<T, Bitmap>,
) {
    private val scope = MainScope()
    private var job: Job? = null
    private var items: List<T> = emptyList()
    private var markers: List<Marker> = emptyList()
    private var lastRenderZoom: Float? = null
    private var markerCreator: MarkerOptionsCreator = object : MarkerOptionsCreator {
        override fun createMarkerOptions() = MarkerOptions()
    }

    init {
        map.markerClickActions += ::onClick
        map.infoWindowClickActions += { marker -> marker.item()?.let { onInfoWindowClick(it, marker) } }
        map.cameraIdleActions += { map.runOnMap { if (it.cameraPosition.zoom != lastRenderZoom) render(it) } }
        map.runOnMap {
            it.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker) = marker.item()?.let { item -> infoWindowAdapter.getInfoWindow(marker, item) }
                override fun getInfoContents(marker: Marker): View? = marker.item()?.let { item -> infoWindowAdapter.getInfoContents(marker, item) }
            })
        }
    }

    fun setMarkerCreator(creator: MarkerOptionsCreator) {
        markerCreator = creator
    }

    fun setItems(items: List<T>) {
        this.items = items
        map.runOnMap(::render)
    }

    private fun render(googleMap: GoogleMap) {
        job?.cancel()
        val zoom = googleMap.cameraPosition.zoom
        lastRenderZoom = zoom
        job = scope.launch {
            val options = ClusterGroup.cluster(items, zoom.toDouble(), minClusterSize).map { cluster ->
                val item = cluster.items.singleOrNull()
                val icon = if (item == null) iconGenerator.getClusterIcon(cluster) else iconGenerator.getClusterItemIcon(item)
                cluster to markerCreator.createMarkerOptions()
                    .position(LatLng(cluster.position.latitude, cluster.position.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
                    .title(item?.let { poiTitleProvider?.invoke(it) })
            }
            markers.forEach(Marker::remove)
            markers = options.mapNotNull { (cluster, o) -> googleMap.addMarker(o)?.apply { tag = cluster } }
        }
    }

    private fun onClick(marker: Marker): Boolean {
        if (marker !in markers) return false
        val cluster = marker.tag as Cluster<*>
        marker.item()?.let {
            if (onMarkerClick(it)) marker.showInfoWindow()
            return true
        }
        val bounds = cluster.items.fold(LatLngBounds.builder()) { b, i -> b.include(LatLng(i.latitude, i.longitude)) }.build()
        map.runOnMap { it.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100)) }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun Marker.item(): T? = takeIf { it in markers }?.let { (tag as Cluster<T>).items.singleOrNull() }
}
