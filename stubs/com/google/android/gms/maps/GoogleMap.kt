// Stand-in for the Google Maps SDK GoogleMap (see MapView.kt): markers, polylines, tile overlays,
// camera and listeners are kept in memory; camera moves finish at once. clickMap/clickMarker stand
// for a user's tap.
package com.google.android.gms.maps

import android.graphics.Point
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

class GoogleMap internal constructor(internal val view: View) {
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()
    val tileOverlays = mutableListOf<TileOverlay>()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set
    var mapType = MAP_TYPE_NORMAL
    /**
     * Enabling this is not checked for location permission here, unlike the SDK, which throws
     * SecurityException.
     */
    var isMyLocationEnabled = false
    val padding = IntArray(4)
    val uiSettings = UiSettings()
    val projection get() = Projection(this)
    internal val width get() = view.width.takeIf { it > 0 } ?: 256
    internal val height get() = view.height.takeIf { it > 0 } ?: 256
    private var onMapClick: OnMapClickListener? = null
    private var onMarkerClick: OnMarkerClickListener? = null
    private var onCameraIdle: OnCameraIdleListener? = null
    private var onCameraMove: OnCameraMoveListener? = null
    private var onCameraMoveStarted: OnCameraMoveStartedListener? = null
    private var onInfoWindowClick: OnInfoWindowClickListener? = null
    var infoWindowAdapter: InfoWindowAdapter? = null
        private set

    fun addMarker(options: MarkerOptions): Marker? = Marker(this, options).also { markers += it }
    fun addPolyline(options: PolylineOptions): Polyline = Polyline(this, options).also { polylines += it }
    fun addTileOverlay(options: TileOverlayOptions): TileOverlay? = TileOverlay(this, options).also { tileOverlays += it }
    fun clear() { markers.clear(); polylines.clear(); tileOverlays.clear() }
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        intArrayOf(left, top, right, bottom).copyInto(padding)
    }

    fun moveCamera(update: CameraUpdate) = move(update, REASON_DEVELOPER_ANIMATION)
    fun animateCamera(update: CameraUpdate) = animateCamera(update, null)
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) = animateCamera(update, 0, callback)
    /**
     * The duration is ignored: the camera jumps and onFinish runs before this returns, whereas the
     * SDK animates and calls back later; onCancel is never called here.
     */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        move(update, REASON_DEVELOPER_ANIMATION)
        callback?.onFinish()
    }

    /**
     * Listeners fire synchronously here, once each; the SDK reports them asynchronously and may
     * call onCameraMove many times during one move.
     */
    private fun move(update: CameraUpdate, reason: Int) {
        onCameraMoveStarted?.onCameraMoveStarted(reason)
        cameraPosition = update.position(this)
        onCameraMove?.onCameraMove()
        onCameraIdle?.onCameraIdle()
    }

    /** A user's drag of the map to [target]. */
    fun dragTo(target: LatLng) = move(CameraUpdateFactory.newLatLng(target), OnCameraMoveStartedListener.REASON_GESTURE)
    fun clickMap(position: LatLng) { onMapClick?.onMapClick(position) }
    /**
     * Without a listener that returns true, only the info window opens here; the SDK's default
     * also centres the camera on the marker.
     */
    fun clickMarker(marker: Marker) {
        if (onMarkerClick?.onMarkerClick(marker) != true) marker.showInfoWindow()
    }
    fun clickInfoWindow(marker: Marker) { onInfoWindowClick?.onInfoWindowClick(marker) }

    fun setOnMapClickListener(l: OnMapClickListener?) { onMapClick = l }
    fun setOnMarkerClickListener(l: OnMarkerClickListener?) { onMarkerClick = l }
    fun setOnCameraIdleListener(l: OnCameraIdleListener?) { onCameraIdle = l }
    fun setOnCameraMoveListener(l: OnCameraMoveListener?) { onCameraMove = l }
    fun setOnCameraMoveStartedListener(l: OnCameraMoveStartedListener?) { onCameraMoveStarted = l }
    fun setOnInfoWindowClickListener(l: OnInfoWindowClickListener?) { onInfoWindowClick = l }
    fun setInfoWindowAdapter(a: InfoWindowAdapter?) { infoWindowAdapter = a }

    interface CancelableCallback { fun onFinish(); fun onCancel() }
    fun interface OnMapClickListener { fun onMapClick(point: LatLng) }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)
        companion object { const val REASON_GESTURE = 1; const val REASON_API_ANIMATION = 2; const val REASON_DEVELOPER_ANIMATION = 3 }
    }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    interface InfoWindowAdapter { fun getInfoWindow(marker: Marker): View?; fun getInfoContents(marker: Marker): View? }

    companion object {
        const val MAP_TYPE_NONE = 0; const val MAP_TYPE_NORMAL = 1; const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3; const val MAP_TYPE_HYBRID = 4
        private const val REASON_DEVELOPER_ANIMATION = OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION
    }
}
