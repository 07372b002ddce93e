/*
 * Hosts a Google map inside a fragment and forwards the fragment's lifecycle to it. onCreateView
 * builds the view tree and creates mapView, which every later callback and helper uses, so none of
 * them may run before it. Map work goes through mapView.runOnMap. User-location effects and button
 * state arrive as LiveData observed on the view lifecycle, and the layer picker swaps the overlay
 * held in tileOverlay.
 */
package pl.norririo.treespot.appMap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.TileOverlay
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.android_map_engine.tile.selection.dialog.MapTileDialogFacade
import pl.norririo.google_engine.animationMs
import pl.norririo.google_engine.applyUpdate
import pl.norririo.google_engine.showTile
import pl.norririo.google_engine.toGoogleUpdate
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

/**
 * A screen with a Google map: [layoutId] is its layout, the [base-map layout][baseMapLayoutId] goes
 * into its root, and the map goes into that layout's `map_container` (else behind its other views).
 */
abstract class BaseMapFragment : Fragment() {

    open val layoutId: Int
        get() = R.layout.simple_layout

    abstract val baseMapLayoutId: Int

    /**
     * Set only in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mapView: ControlledMapView
        private set

    /**
     * The overlay now shown, handed to showTile so the next tile can replace it.
     */
    private var tileOverlay: TileOverlay? = null
    /**
     * Held only in memory, so a new fragment instance starts again from the normal tile.
     */
    private var selectedTile: MapTileId = MapTileIds.normal

    /** Opens the dialog of map tiles. */
    val layerPicker: (() -> Unit)? = {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val factory = StandardMapTileFactory()
            MapTileDialogFacade().show(requireContext(), factory, factory.possibleIds, selectedTile) { row ->
                selectedTile = row.id
                mapView.runOnMap { tileOverlay = it.showTile(row.mapTile, tileOverlay) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, then added by hand so the base layout becomes the root's
        // last child.
        val root = inflater.inflate(layoutId, container, false) as ViewGroup
        val base = inflater.inflate(baseMapLayoutId, root, false)
        root.addView(base)
        mapView = ControlledMapView(requireContext())
        // Without a map_container the base root itself must be a ViewGroup, or the cast throws.
        val holder = base.findViewById<ViewGroup>(R.id.map_container) ?: base as ViewGroup
        // Index 0 puts the map beneath the holder's other children.
        holder.addView(mapView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mapView.onCreate(savedInstanceState)
        return root
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        // The map is paused and stopped before super, the reverse of start and resume.
        mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // The map lives with the view, so a recreated view gets a new mapView.
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // The view check skips calls when no current view holds the map.
        if (view != null) mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (view != null) mapView.onSaveInstanceState(outState)
    }

    /** The map follows the view model's location effects; a drag tells it the user moved the map. */
    fun prepareUserLocationPosition(viewModel: UserLocationViewModel) {
        // Registered before observing, so a drag can reach the view model as soon as effects start
        // arriving.
        mapView.addOnMoveGestureAction(viewModel::onUserMovedMap)
        viewModel.effectData.observeEvent(viewLifecycleOwner) { effect ->
            mapView.runOnMap { map -> map.resolve(effect) }
        }
    }

    fun prepareUserLocationButton(button: UserLocationButton, viewModel: UserLocationViewModel) {
        // Started before its state is observed, so the first state already reflects it.
        viewModel.start()
        button.setOnClickListener { viewModel.onUserLocationButtonClicked(false) }
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            button.setState(it.buttonStateUser)
            button.rotation = it.rotation
        }
    }

    fun zoomToPoints(update: CameraPositionUpdate.ToPointList) = mapView.runOnMap { moveMap(update, it) }

    fun moveMap(update: CameraPositionUpdate, map: GoogleMap) = map.applyUpdate(update)

    /** The Google update for [update] (no move for an empty point list) and its animation length in ms. */
    fun toGoogleUpdate(update: CameraPositionUpdate, current: CameraPosition): Pair<CameraUpdate, Int?> =
        (update.toGoogleUpdate(current) ?: CameraUpdateFactory.newCameraPosition(current)) to animationMs(update)

    private fun GoogleMap.resolve(effect: UserLocationViewEffect) {
        when (effect) {
            is UserLocationViewEffect.ShowUserPosition -> {
                // The Maps API throws when location permission is missing. runCatching swallows
                // that, and the camera still moves.
                runCatching { isMyLocationEnabled = true }
                applyUpdate(CameraPositionUpdate.ToPointZoom(effect.position, animate = true))
            }
            is UserLocationViewEffect.MoveToPoint -> applyUpdate(CameraPositionUpdate.ToPointZoom(effect.position))
            is UserLocationViewEffect.SetNewBearing -> applyUpdate(bearingUpdate(effect.bearing, effect.position, false))
            is UserLocationViewEffect.SetNewNavigationBearing -> applyUpdate(bearingUpdate(effect.bearing, effect.position, true))
            UserLocationViewEffect.ResetCamera -> applyUpdate(CameraPositionUpdate.WithAttributes(true, null, 0.0, 0.0))
            // Both a missing location and disabled location show the same message.
            UserLocationViewEffect.NoLocationFound, UserLocationViewEffect.LocationDisabled -> toast(R.string.map_location_disabled)
            UserLocationViewEffect.NoPermission -> toast(R.string.map_location_permission_denied)
        }
    }

    /**
     * Without a position only the bearing changes. With one, the camera also moves and zooms to
     * it.
     */
    private fun bearingUpdate(bearing: Double, position: LatLng?, animate: Boolean) =
        if (position == null) CameraPositionUpdate.WithAttributes(bearing = bearing, animate = animate)
        else CameraPositionUpdate.ToPointZoom(position, animate = animate, bearing = bearing)

    private fun toast(text: Int) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
}
