package library.admistad.pl.map_library.ControlledMapView

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.library.android_utils_library.location.toGoogleLatLng

/**
 * A Google map with a clouds layer. The map's single listeners are shared out here, so several
 * helpers can listen at once; the host forwards its lifecycle (onCreate .. onDestroy).
 */
class ControlledMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val mapView = MapView(context)
    private val cloudLayer = FrameLayout(context)
    private var map: GoogleMap? = null
    private val pending = mutableListOf<(GoogleMap) -> Unit>()
    private val clickActions = mutableListOf<(GoogleMap, LatLng) -> Boolean>()
    internal val markerClickActions = mutableListOf<(Marker) -> Boolean>()
    internal val infoWindowClickActions = mutableListOf<(Marker) -> Unit>()
    internal val cameraIdleActions = mutableListOf<() -> Unit>()
    private val moveGestureActions = mutableListOf<() -> Unit>()

    val cloudContainer = CloudContainer(cloudLayer) { map?.projection?.toScreenLocation(it.toGoogleLatLng()) }

    init {
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(cloudLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mapView.getMapAsync { googleMap ->
            googleMap.setOnMapClickListener { p -> clickActions.any { it(googleMap, p) } }
            googleMap.setOnMarkerClickListener { m -> markerClickActions.any { it(m) } }
            googleMap.setOnInfoWindowClickListener { m -> infoWindowClickActions.forEach { it(m) } }
            googleMap.setOnCameraIdleListener { cameraIdleActions.forEach { it() } }
            googleMap.setOnCameraMoveListener { cloudContainer.relayout() }
            googleMap.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) moveGestureActions.forEach { it() }
            }
            map = googleMap
            pending.forEach { it(googleMap) }
            pending.clear()
        }
    }

    /** Runs [block] now if the map is ready, otherwise once it is. */
    fun runOnMap(block: (GoogleMap) -> Unit) {
        map?.let(block) ?: pending.add(block)
    }

    /** An action returning true consumes the click. */
    fun addOnMapClickAction(action: (GoogleMap, LatLng) -> Boolean) {
        clickActions += action
    }

    /** [action] runs when the user starts dragging the map. */
    fun addOnMoveGestureAction(action: () -> Unit) {
        moveGestureActions += action
    }

    fun onCreate(savedInstanceState: Bundle?) = mapView.onCreate(savedInstanceState)
    fun onStart() = mapView.onStart()
    fun onResume() = mapView.onResume()
    fun onPause() = mapView.onPause()
    fun onStop() = mapView.onStop()
    fun onDestroy() = mapView.onDestroy()
    fun onLowMemory() = mapView.onLowMemory()
    fun onSaveInstanceState(outState: Bundle) = mapView.onSaveInstanceState(outState)
}
