/*
 * Adapts a GoogleMap to MapEngine. Google markers and polylines are wrapped in engine objects held
 * in this class's own lists, and each Google single-slot listener fans out to lists of engine
 * listeners. A marker click is matched back to its engine marker. A Cluster tag with one item
 * reports that item to the item listeners, and a larger cluster makes the camera fit its items.
 */
package pl.norririo.google_engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.TileOverlay
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPosition
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.tile.MapTile
import com.google.android.gms.maps.model.Marker as GoogleMarker
import com.google.android.gms.maps.model.MarkerOptions as GoogleMarkerOptions
import com.google.android.gms.maps.model.Polyline as GooglePolyline
import com.google.android.gms.maps.model.PolylineOptions as GooglePolylineOptions

/** [MapEngine] over a [GoogleMap]. A click on a cluster of several items zooms in on them. */
class GoogleMapEngine(private val context: Context, val map: GoogleMap) : MapEngine<Bitmap> {

    /**
     * Holds the Google marker so the engine can remove it and match clicks to it; position is read
     * live from the Google marker.
     */
    private class EngineMarker(val google: GoogleMarker, override val tag: Any?, override val iconHeight: Int) : Marker {
        override val position: LatLng get() = google.position.toLatLng()
    }

    private class EnginePolyline(val google: GooglePolyline, override val options: PolylineOptions) : Polyline

    /**
     * Holds only markers added through addMarker; clicks on any other marker are left to Google.
     */
    private val engineMarkers = mutableListOf<EngineMarker>()
    private val enginePolylines = mutableListOf<EnginePolyline>()
    private val clickListeners = mutableListOf<(LatLng) -> Boolean>()
    private val clusterItemListeners = mutableListOf<(Pair<Marker, ClusterItem>) -> Unit>()
    private val idleListeners = mutableListOf<() -> Unit>()
    private val moveListeners = mutableListOf<() -> Unit>()
    private val moveStartedListeners = mutableListOf<(Boolean) -> Unit>()
    /**
     * A single slot, so each call to setOnMarkerClickListener replaces the previous listener.
     */
    private var markerClickListener: ((Marker) -> Unit)? = null
    private var tileOverlay: TileOverlay? = null
    /**
     * The tile last passed to setTile, or null before any call.
     */
    var tile: MapTile? = null
        private set

    /**
     * Google keeps one listener per event, so each is set once here and forwards to the lists.
     */
    init {
        // any stops at the first listener that returns true, so later listeners miss that click.
        map.setOnMapClickListener { p -> clickListeners.any { it(p.toLatLng()) } }
        map.setOnCameraIdleListener { idleListeners.forEach { it() } }
        map.setOnCameraMoveListener { moveListeners.forEach { it() } }
        // Each listener is told whether a user gesture started the move.
        map.setOnCameraMoveStartedListener { reason ->
            moveStartedListeners.forEach { it(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) }
        }
        map.setOnMarkerClickListener { google ->
            val marker = engineMarkers.firstOrNull { it.google == google } ?: return@setOnMarkerClickListener false
            markerClickListener?.invoke(marker)
            val cluster = marker.tag as? Cluster<*>
            val item = cluster?.items?.singleOrNull()
            // A non-cluster tag reaches only markerClickListener. A cluster with several items
            // animates the camera to fit them all with 100 px padding.
            when {
                item != null -> clusterItemListeners.forEach { it(marker to item) }
                cluster != null -> updateCamera(CameraPositionUpdate.ToPointList(cluster.items.map { LatLngAlt.create(it.latitude, it.longitude) }, 100, true))
            }
            // Consuming the click stops Google's default info window and camera centering.
            true
        }
    }

    override val cameraPosition: CameraPosition
        get() = map.cameraPosition.run { CameraPosition(target.toLatLng(), zoom.toDouble(), bearing.toDouble(), tilt.toDouble()) }

    /**
     * The !! throws if MapBounds.fromOrNull returns null for the southwest and northeast corners.
     */
    override val visibleBounds: MapBounds
        get() = map.projection.visibleRegion.latLngBounds.run { MapBounds.fromOrNull(listOf(southwest.toLatLng(), northeast.toLatLng()))!! }

    /**
     * Returns copies, so callers can iterate while markers change.
     */
    override val markers: Collection<Marker> get() = engineMarkers.toList()
    override val polylines: Collection<Polyline> get() = enginePolylines.toList()

    fun screenLocation(position: LatLng): Point = map.projection.toScreenLocation(position.toGoogleLatLng())

    /**
     * Applies the updates in order without waiting for any animation to end.
     */
    override fun updateCamera(sequence: CameraUpdateSequence) = sequence.updates.forEach(::updateCamera)

    override fun updateCamera(update: CameraPositionUpdate) = map.applyUpdate(update)

    override fun setTile(tile: MapTile) {
        // showTile removes the old overlay and returns the new one, or null for a standard map
        // type.
        this.tile = tile
        tileOverlay = map.showTile(tile, tileOverlay)
    }

    override fun addMarker(options: MarkerOptions<Bitmap>): Marker {
        // ANCHORED pins the bottom center of the icon to the position; any other anchor type pins
        // its center. The !! throws if Google returns no marker.
        val google = map.addMarker(
            GoogleMarkerOptions()
                .position(options.position.toGoogleLatLng())
                .icon(BitmapDescriptorFactory.fromBitmap(options.icon))
                .anchor(0.5f, if (options.anchorType == AnchorType.ANCHORED) 1f else 0.5f)
                .alpha(options.alpha)
                .rotation(options.rotate)
        )!!
        return EngineMarker(google, options.tag, options.icon.height).also { engineMarkers += it }
    }

    override fun removeMarker(marker: Marker) {
        // Only markers tracked here are removed, so a second removal does nothing.
        if (engineMarkers.remove(marker)) (marker as EngineMarker).google.remove()
    }

    override fun addPolyline(options: PolylineOptions): Polyline {
        val google = map.addPolyline(
            GooglePolylineOptions().addAll(options.points.map { it.toGoogleLatLng() }).width(options.width).color(options.color)
        )
        return EnginePolyline(google, options).also { enginePolylines += it }
    }

    override fun removePolyline(polyline: Polyline) {
        // Follows the same rule as removeMarker.
        if (enginePolylines.remove(polyline)) (polyline as EnginePolyline).google.remove()
    }

    /**
     * runCatching swallows the SecurityException that Google throws without location permission,
     * so the call then does nothing.
     */
    override fun showUserLocationMarker() {
        // Google draws the user's position itself once it may read the location
        runCatching { map.isMyLocationEnabled = true }
    }

    override fun addOnMapClickListener(listener: (LatLng) -> Boolean) {
        // Listeners run in the order they were added; this class has no way to remove them.
        clickListeners += listener
    }

    override fun setOnMarkerClickListener(listener: (Marker) -> Unit) {
        markerClickListener = listener
    }

    override fun addOnClusterItemClickListener(listener: (Pair<Marker, ClusterItem>) -> Unit) {
        clusterItemListeners += listener
    }

    override fun addOnMapIdleListener(listener: () -> Unit) {
        idleListeners += listener
    }

    override fun addOnMapMoveListener(listener: () -> Unit) {
        moveListeners += listener
    }

    override fun addOnMoveStartedListener(listener: (byGesture: Boolean) -> Unit) {
        moveStartedListeners += listener
    }
}
