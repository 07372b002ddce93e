/*
 * Runs the main Google map screen. It takes two view models scoped to the activity and builds the
 * marker, route and navigation widgets lazily, each one bound to the map view. When view state is
 * restored it sets up the map's padding and UI, registers a click listener, starts collecting the
 * model's state and event flows, and starts each widget and the user-location handler. All of
 * these run in the view lifecycle's coroutine scope. State emissions redraw trail segments,
 * find-route markers and routes, while events move the camera, switch tiles or clear selections.
 */
package pl.norririo.treespot.appMapComponent.features.map

import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode
import pl.norririo.google_engine.GoogleMapView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelMapPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.DefaultFindRouteMarkers
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapBinding
import pl.norririo.treespot.appMapComponent.engineWrapper.GoogleEngineMapFragment
import pl.norririo.treespot.appMapComponent.features.map.designatedRoute.DesignatedRouteDrawer
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRouteWidget
import pl.norririo.treespot.appMapComponent.features.map.navigation.MainMapNavigationWidget
import pl.norririo.treespot.appMapComponent.features.map.pois.guidePois.PoiMarkersWidget
import pl.norririo.treespot.appMapComponent.features.map.pois.searchPois.SearchPoiMarkersWidget
import pl.norririo.treespot.appMapComponent.features.map.selectedTrips.SelectedTripsWidget
import pl.norririo.treespot.appMapComponent.features.map.shared.defaultAnimationWithoutMapPaddings
import pl.norririo.treespot.appMapComponent.features.map.userLocation.UserLocationHandler
import pl.norririo.treespot.application_core.ApplicationPreferences

internal class MainMapFragment : GoogleEngineMapFragment(),
    FindRoutePanelMapPort {

    /**
     * The activity is passed both as store owner and as state registry owner, so this instance is
     * shared with any other screen that requests it the same way. LazyThreadSafetyMode.NONE skips
     * synchronisation, so this must only be read from one thread.
     */
    private val viewModel: MainMapAndroidViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(
            owner = {
                ViewModelOwner.from(
                    requireActivity(),
                    requireActivity(),
                )
            },
        )
    }

    /**
     * Scoped to the activity in the same way as viewModel, so the location button state set here
     * is the one other screens see.
     */
    private val userLocationViewModel: UserLocationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(
            owner = {
                ViewModelOwner.from(
                    requireActivity(),
                    requireActivity(),
                )
            },
        )
    }

    /**
     * requireView() throws if this is first read before the view exists or after it is destroyed.
     */
    private val binding by lazyFragment {
        FragmentMainMapBinding.bind(requireView())
    }

    /**
     * Each widget captures viewLifecycleOwner and the map view, so it has to be first read after
     * the view is created.
     */
    private val poiMarkers by lazyFragment {
        PoiMarkersWidget(
            mapView = mapView,
            context = requireContext(),
            lifecycleOwner = viewLifecycleOwner,
            mainMapModel = viewModel.model,
            model = viewModel.poiMarkers,
            cloudActionHandler = viewModel.cloudActionHandler
        )
    }

    private val mapRoute by lazyFragment {
        MapRouteWidget(
            context = requireContext(),
            mapView = mapView,
            lifecycleOwner = viewLifecycleOwner,
            model = viewModel.mapRoute,
            styledSegmentDrawer = mapRouteSegmentDrawer,
            handler = viewModel.cloudActionHandler
        )
    }

    private val selectedTrips by lazyFragment {
        SelectedTripsWidget(
            mapView = mapView,
            segmentDrawer = selectedTripsSegmentDrawer,
            mapViewModel = viewModel.model,
            lifecycleOwner = viewLifecycleOwner,
            model = viewModel.selectedTrips,
        )
    }

    private val findRouteMarkers by lazyFragment {
        DefaultFindRouteMarkers(
            requireContext(),
            mapView,
        )
    }

    private val searchPoiMarkers by lazyFragment {
        SearchPoiMarkersWidget(
            mapView = mapView,
            context = requireContext(),
            model = viewModel.searchPois,
            mapViewModel = viewModel.model,
            handler = viewModel.cloudActionHandler
        )
    }

    private val navigationWidget by lazyFragment {
        MainMapNavigationWidget(
            mapView = mapView,
            context = requireContext(),
            lifecycleOwner = viewLifecycleOwner,
            model = viewModel.navigation
        )
    }

    private val designatedRouteDrawer by lazyFragment {
        DesignatedRouteDrawer(mapView)
    }

    /**
     * Satisfies FindRoutePanelMapPort, and is created lazily on first read like the widgets.
     */
    override val findRouteMapCamera by lazyFragment {
        FindRouteMapCamera(mapView)
    }

    /**
     * Read from the binding on every access, so it always refers to the current view's map.
     */
    override val concreteMapView: GoogleMapView
        get() = binding.mapView

    /**
     * Starts the engine at the application's default camera position rather than the engine's own
     * initial view.
     */
    override fun prepareMap(mapEngine: MapEngine<Bitmap>) {
        mapEngine.updateCamera(ApplicationPreferences.defaultCameraUpdate)
    }

    /**
     * The view already exists at this point, so the lazy widgets can safely capture
     * viewLifecycleOwner. The calls below run in order: clicks, then observers, then widgets, then
     * user location.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The top padding of 200 dp is converted to pixels for the device. The built-in compass
        // and my-location button are disabled, and user location is shown through
        // UserLocationHandler instead.
        concreteMapView.postOnGoogleMap {
            it.setPadding(
                0,
                dip(200),
                0,
                0,
            )
            it.uiSettings.isCompassEnabled = false
            it.uiSettings.isMyLocationButtonEnabled = false
        }

        setupMapClicks()
        observeModel()
        setupWidgets()
        setupUserLocation()
    }

    /**
     * A new handler is made on each restore and started with viewLifecycleOwner, so its work is
     * tied to this view's lifetime.
     */
    private fun setupUserLocation() {
        UserLocationHandler(
            mapView,
            requireContext(),
            userLocationViewModel,
        ).start(viewLifecycleOwner)
    }

    /**
     * Each widget renders in viewLifecycleOwner.lifecycleScope, which is cancelled when the view
     * is destroyed. A recreated view therefore gets fresh collectors.
     */
    private fun setupWidgets() {
        setupPoiMarkers()
        setupSelectedTrips()
        setupMapRoute()
        setupSearchPoi()
        setupNavigation()
    }

    private fun setupNavigation() {
        navigationWidget.startRendering(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupSearchPoi() {
        searchPoiMarkers.startRendering(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupMapRoute() {
        mapRoute.startRendering(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupSelectedTrips() {
        selectedTrips.startRendering(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupPoiMarkers() {
        poiMarkers.startRendering(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupMapClicks() {
        mapView.postOnMap {
            // Every click is passed to the model with the current zoom converted to Float. The
            // model then decides what it means, for example by emitting MapClicked.
            it.addOnMapClickListener { latLng ->
                viewModel.model.clickOnMap(latLng, it.cameraPosition.zoom.toFloat())
                true
            }
        }
    }

    private fun observeModel() {
        observeState()
        observeEvents()
    }

    private fun observeEvents() {
        // launchWhenCreated suspends collection while the lifecycle is below CREATED, and the
        // scope ends with the view, so events are not handled against a destroyed map.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.model.eventFlow.collect {
                when (it) {
                    is MainMapEvent.UpdateCamera -> {
                        // Before an explicit camera move, the location button is put back to IDLE.
                        // The second argument is false.
                        userLocationViewModel.setButtonState(UserLocationButtonState.IDLE, false)
                        mapView.postOnMap { mapEngine -> mapEngine.updateCamera(it.cameraUpdateSequence)  }
                    }

                    is MainMapEvent.SegmentsLoaded -> {
                        moveCameraToSegments(it)
                    }

                    // A click on the empty map clears every current selection
                    is MainMapEvent.MapClicked -> {
                        viewModel.selectedTrips.removeSelectedAppTrips()
                        viewModel.poiMarkers.deselectGuideItem()
                        viewModel.searchPois.hideCloud()
                        viewModel.mapRoute.removeSelectedPoi()
                    }

                    is MainMapEvent.TileChanged -> {
                        mapView.postOnMap { mapEngine -> mapEngine.setTile(it.mapTile) }
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun moveCameraToSegments(it: MainMapEvent.SegmentsLoaded) {
        // With no segments there is nothing to frame, so the camera stays where it is.
        if (it.segments.isEmpty()) return

        // All segments' points are merged into one list. For example, segments of 3 and 4 points
        // give 7 points, and the camera animation is fitted to all of them.
        val points = it.segments.flatMap { segment -> segment.points }

        // The move goes through the model rather than straight to the map, and the text label is
        // passed along with it.
        viewModel.model.updateCamera(requireContext().defaultAnimationWithoutMapPaddings(
            points), "To loaded segments")
    }

    private fun observeState() {
        // Each state emission is a full snapshot, so every drawer is given the complete current
        // data, not a change.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.model.stateFlow.collect {
                networkTrailSegmentDrawer.draw(it.segments)

                findRouteMarkers.showMarkers(it.findRouteSketchPoints)

                // Alternative routes are redrawn on every emission, whether or not a main route
                // exists.
                designatedRouteDrawer.drawAlternativeRoutes(it.alternativeRoutes.map { route -> route.trace })

                val mainTrace = it.designatedRoute?.trace
                if (mainTrace != null) {
                    designatedRouteDrawer.draw(mainTrace)
                } else {
                    // When designatedRoute becomes null, the previously drawn main trace is
                    // removed so that a stale route is not left on the map.
                    designatedRouteDrawer.clearMainTrace()
                }
            }
        }
    }
}
