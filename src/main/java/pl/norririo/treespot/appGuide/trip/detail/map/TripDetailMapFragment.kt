/*
 * Shows a trip on the map: the route as a single-colour tile overlay, trip places as POI markers,
 * start and end markers, and markers for the active navigation landmarks. The fragment only reacts
 * to `TripMapViewModel`. Each state redraws the route, refits the camera and replaces the POIs and
 * end markers. One-shot effects open the layer picker, reverse the markers, pan to a landmark or
 * swap the landmark markers. Camera effects either fit the whole trace or zoom to the last cached
 * location. `renderViewState` uses `poiCreator`, which is set at the end of `onViewCreated`; this
 * works because LiveData reaches `viewLifecycleOwner` only once it is started, after
 * `onViewCreated` returns.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.os.Bundle
import android.view.View

import androidx.navigation.navGraphViewModels

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

import library.admistad.pl.map_library.Marker.MarkerOptionsCreator
import library.admistad.pl.map_library.Poi.PoiCreator

import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.trip.detail.content.TripDetailPort
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapNavigationViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewState
import pl.norririo.treespot.appMap.BaseMapFragment
import pl.norririo.treespot.appCommonMap.MapNavigationOverlay

internal class TripDetailMapFragment : BaseMapFragment() {

    /**
     * Both view models are scoped to the `feature_trip_detail` navigation graph, so other
     * destinations in that graph get the same instances.
     */
    private val userLocationViewModel by navGraphViewModels<UserLocationViewModel>(R.id.feature_trip_detail)
    private val tripMapViewModel by navGraphViewModels<TripMapViewModel>(R.id.feature_trip_detail)
    private val mapNavigationOverlay by lazyFragment { MapNavigationOverlay(mapView) }
    private val contentPort by ParentFragmentDelegate<TripDetailPort>()
    private lateinit var poiCreator: PoiCreator<IndexedPoi>
    /**
     * Markers added by `setActiveLandmarks`, kept so the next call can remove them before adding
     * the new set.
     */
    private val activeMarkers = mutableListOf<Marker>()
    /**
     * The last route overlay, kept so each new state replaces the drawn route instead of stacking
     * another on top.
     */
    private var routeOverlay: TileOverlay? = null

    override val layoutId: Int
        get() = R.layout.simple_layout

    override val baseMapLayoutId: Int
        get() = R.layout.fragment_trip_map


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUserLocationPosition(userLocationViewModel)
        tripMapViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        tripMapViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveEvent)
        tripMapViewModel.cameraViewEffectData.observeEvent(viewLifecycleOwner) {
            when (it) {
                TripMapNavigationViewEffect.ZoomOutMap -> {
                    userLocationViewModel.setButtonState(
                        UserLocationButtonState.IDLE
                    )
                    // Reads the current state directly; with no state yet or an empty trace the
                    // zoom is skipped, though the button has already been set to IDLE.
                    val points = tripMapViewModel.stateData.value
                        ?.tripTrace
                        ?.allPoints
                        ?: emptyList()
                    if (points.isNotEmpty()) {
                        // Uses 35 dp of padding, a little more than the 28 dp used when a state is
                        // rendered.
                        zoomToPoints(
                            CameraPositionUpdate.ToPointList(
                                points = points,
                                padding = dip(35),
                            )
                        )
                    }
                }
                TripMapNavigationViewEffect.ResetCamera -> {
                    mapView.runOnMap { map ->
                        val cameraPosition = map.cameraPosition
                        // Fall back to the current camera target when no location is cached
                        val location = getLastCachedLocation().toLatLngAlt()
                            ?: LatLngAlt.create(cameraPosition.target.latitude, cameraPosition.target.longitude)
                        val cameraUpdateRequest = CameraPositionUpdate.ToPointZoom(
                            position = location,
                            zoom = 20.0,
                            animate = true,
                        )
                        // Only the first part of the converted pair, the camera update, is needed
                        // here.
                        val cameraUpdate = toGoogleUpdate(cameraUpdateRequest, map.cameraPosition).first
                        map.animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
                            override fun onFinish() = Unit

                            // An interrupted zoom, for example by a new camera move, is reported
                            // as a user move, the same as `moveToPoi` does.
                            override fun onCancel() {
                                userLocationViewModel.onUserMovedMap()
                            }
                        })
                    }
                }
            }
        }

        // Tapping a POI's info window opens the place detail through the parent's port, using the
        // wrapped item's id.
        poiCreator = PoiCreator(
            mapView,
            requireContext(),
            TripPoiInfoWindowAdapter(requireContext()),
            1000000,
            onInfoWindowClick = { item, _ -> contentPort.startPlaceDetail(item.item.id) },
            poiTitleProvider = { it.item.name },
            iconGenerator = TripPoiIconGenerator(requireContext()),
        )
        // POI markers are centred on their point, unlike the landmark markers, which are anchored
        // at their top-left corner.
        poiCreator.setMarkerCreator(object : MarkerOptionsCreator {
            override fun createMarkerOptions(): MarkerOptions = MarkerOptions().anchor(0.5f, 0.5f)
        })
    }

    private fun resolveEvent(tripMapViewEffect: TripMapViewEffect) {
        when (tripMapViewEffect) {
            // If no layer picker is set, this effect does nothing.
            TripMapViewEffect.OpenLayerDialog -> layerPicker?.invoke()
            is TripMapViewEffect.ReverseTripDirection -> mapNavigationOverlay.reverseMarkers()
            is TripMapViewEffect.SelectedCommand -> tripMapViewEffect.landmark?.let { moveToPoi(it) }
            is TripMapViewEffect.ActiveCommands -> setActiveLandmarks(tripMapViewEffect.landmarks)
        }
    }

    /**
     * The old markers are removed before the new ones are added, so only the latest landmarks are
     * shown; an empty list just clears the map.
     */
    private fun setActiveLandmarks(landmarks: List<Landmark>) {
        mapView.runOnMap { map ->
            activeMarkers.forEach(Marker::remove)
            activeMarkers.clear()
            landmarks.forEach { landmark ->
                val marker = MarkerOptions().apply {
                    val iconRes = when (landmark) {
                        is Landmark.Attraction -> R.drawable.poi_marker
                        is Landmark.Cross -> R.drawable.crossroads_marker
                        is Landmark.Finish -> R.drawable.finish_marker
                        is Landmark.Object -> R.drawable.poi_marker
                        // Turn angles above 180 degrees are left turns
                        is Landmark.Turn -> if (landmark.turnType.numberValue <= 180) {
                            // For example, a value of 90 or exactly 180 gives the right-turn icon,
                            // and 270 gives the left-turn icon.
                            R.drawable.turn_right_marker
                        } else {
                            R.drawable.turn_left_marker
                        }
                    }
                    icon(BitmapDescriptorFactory.fromResource(iconRes))
                    position(landmark.position.toGoogleLatLng())
                    anchor(0f, 0f)
                }
                activeMarkers.add(map.addMarker(marker)!!)
            }
        }
    }

    private fun moveToPoi(landmark: Landmark) {
        userLocationViewModel.onUserMovedMap()
        // Keeps the current zoom and only recentres on the landmark, with animation.
        mapView.runOnMap { map ->
            val cameraUpdateRequest = CameraPositionUpdate.ToPointZoom(
                position = landmark.position,
                zoom = map.cameraPosition.zoom.toDouble(),
                animate = true,
            )
            map.animateCamera(toGoogleUpdate(cameraUpdateRequest, map.cameraPosition).first)
        }
    }

    private fun renderViewState(viewState: TripMapViewState) {
        // The route is drawn as map tiles in a single colour, with width 1.5, in place of the
        // route drawn for the last state.
        val tileProvider = RouterTileProvider(
            routeTrace = viewState.tripTrace.segments,
            styler = RouterStylist.OneColorStyling(
                color = loadColor(R.color.flamingo),
                width = 1.5f,
            )
        )
        val tileOverlay = TileOverlayOptions().tileProvider(tileProvider)
        mapView.runOnMap { map ->
            routeOverlay?.remove()
            routeOverlay = map.addTileOverlay(tileOverlay)
        }
        // The camera is refitted to the whole trace on every new state; an empty trace leaves the
        // camera where it is.
        if (viewState.tripTrace.allPoints.isNotEmpty()) {
            zoomToPoints(
                CameraPositionUpdate.ToPointList(
                    points = viewState.tripTrace.allPoints,
                    padding = dip(28),
                )
            )
        }
        // Each place is wrapped with its position in the list, and the new set replaces the
        // previous items.
        poiCreator.setItems(viewState.tripPlaces.mapIndexed(::IndexedPoi))
        // A one-point trace puts the start and end markers on the same point, and an empty trace
        // hides both.
        val startPoint = viewState.tripTrace.allPoints.firstOrNull()
        val endPoint = viewState.tripTrace.allPoints.lastOrNull()
        if (startPoint != null) {
            mapNavigationOverlay.showStartMarker(startPoint)
        } else {
            mapNavigationOverlay.hideStartMarker()
        }
        if (endPoint != null) {
            mapNavigationOverlay.showEndMarker(endPoint)
        } else {
            mapNavigationOverlay.hideEndMarker()
        }
    }
}
