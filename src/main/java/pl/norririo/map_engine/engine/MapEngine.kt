package pl.norririo.map_engine.engine

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPosition
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.tile.MapTile

/**
 * One map, whatever draws it. [I] is the marker icon type.
 */
interface MapEngine<I> {
    val cameraPosition: CameraPosition
    val visibleBounds: MapBounds
    val markers: Collection<Marker>
    val polylines: Collection<Polyline>

    fun updateCamera(update: CameraPositionUpdate)

    /** Runs the updates in order. */
    fun updateCamera(sequence: CameraUpdateSequence)
    fun setTile(tile: MapTile)
    fun addMarker(options: MarkerOptions<I>): Marker
    fun removeMarker(marker: Marker)
    fun addPolyline(options: PolylineOptions): Polyline
    fun removePolyline(polyline: Polyline)
    fun showUserLocationMarker()

    /** A listener returning true consumes the click. */
    fun addOnMapClickListener(listener: (LatLng) -> Boolean)
    fun setOnMarkerClickListener(listener: (Marker) -> Unit)

    /** Clicks on markers whose tag is a one-item cluster. */
    fun addOnClusterItemClickListener(listener: (Pair<Marker, ClusterItem>) -> Unit)
    fun addOnMapIdleListener(listener: () -> Unit)
    fun addOnMapMoveListener(listener: () -> Unit)

    /** [listener] learns whether the user's gesture started the move. */
    fun addOnMoveStartedListener(listener: (byGesture: Boolean) -> Unit)
}

/** Fires when the user drags the map. */
fun MapEngine<*>.addOnMoveGestureListener(listener: () -> Unit) =
    addOnMoveStartedListener { if (it) listener() }
