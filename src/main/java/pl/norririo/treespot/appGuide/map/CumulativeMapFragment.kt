/*
 * Shows trips, places and events together on one map. When the view is created it builds the
 * marker, segment and trip-cloud helpers and picks a policy from the fragment arguments, or a
 * default one. It asks the view model to load data for each load policy and registers an animator,
 * then observes the view model. Each new view state redraws markers, segments and the clicked-trip
 * cloud, and each view effect moves the camera. Map clicks go to the view model together with the
 * current zoom and a router, and clicks on info windows or cloud trips open detail screens.
 */
package pl.norririo.treespot.appGuide.map

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.CameraUpdate.getZoom
import library.admistad.pl.map_library.Poi.PoiCreator
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.toolbar.ApplicationToolbarTransparent
import pl.norririo.treespot.appMap.BaseMapFragment
import pl.norririo.treespot.appMap.cloud.TripCloudView
import pl.norririo.treespot.appMap.drafstman.SegmentDraftsman
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.appMap.poi.PoiInfoWindowAdapter
import pl.norririo.treespot.appMap.policy.getCumulativeMapPolicy
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.DefaultCumulativeMapAnimator
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.trip.Trip

class CumulativeMapFragment : BaseMapFragment() {

    // Both view models are scoped to the cumulative map navigation graph
    private val userLocationViewModel: UserLocationViewModel by createViewModelLazy(
        UserLocationViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_cumulative_map).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Both view models live in the graph's store rather than the fragment's, so they and their
     * loaded data outlive this fragment while the navigation graph stays on the back stack. They
     * are created lazily on first access, which first happens in onViewCreated.
     */
    private val viewModel: CumulativeMapViewModel by createViewModelLazy(
        CumulativeMapViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_cumulative_map).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * These four are assigned in onViewCreated before any observer is registered, so
     * renderViewState can rely on them. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var poiCreator: PoiCreator<Poi>
    private lateinit var draftsman: SegmentDraftsman
    private lateinit var cloudView: TripCloudView
    private lateinit var policy: CumulativeMapPolicy

    override val baseMapLayoutId: Int
        get() = R.layout.fragment_cumulative_map_temp

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUserLocationPosition(userLocationViewModel)
        val buttonView = requireView().findViewById<UserLocationButton>(R.id.location_button)
        prepareUserLocationButton(buttonView, userLocationViewModel)
        poiCreator = createPoiCreator()
        draftsman = createDraftsman()
        cloudView = createCloudView()

        // A policy passed in the arguments takes priority. Without arguments, or without a stored
        // policy, the default built from dip(25) is used.
        policy = arguments?.getCumulativeMapPolicy() ?: createDefaultPolicy()

        // Each entry causes one load call on the view model, so an empty list loads nothing and a
        // repeated entry repeats that load.
        policy.loadPolicies.forEach { loadPolicy ->
            when (loadPolicy) {
                is CumulativeMapLoadPolicy.Trip -> viewModel.loadSegments(loadPolicy.modifiers)
                is CumulativeMapLoadPolicy.Places -> viewModel.loadPois(loadPolicy.modifiers)
                is CumulativeMapLoadPolicy.Events -> viewModel.loadEvents(loadPolicy.modifiers)
            }
        }

        // The animator is built from the same policy, so its animatePolicy comes from the
        // arguments when they supply one.
        viewModel.registerAnimator(DefaultCumulativeMapAnimator(policy.animatePolicy))

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated. Null states are skipped rather than
        // rendered.
        viewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::renderViewEffect)

        prepareClicks()
        prepareStatusBar(requireActivity(), requireContext(), R.color.flamingo)
        prepareToolbar()
    }

    private fun prepareToolbar() {
        val drawerIconView = requireView().findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .findViewById<View>(R.id.toolbar_drawer_icon)

        drawerIconView.onClick {
            (requireActivity() as? DrawerMenuView)?.openMenu()
        }
        val navigateBackIconView = requireView().findViewById<ApplicationToolbarTransparent>(R.id.toolbar)
            .findViewById<View>(R.id.toolbar_navigation_icon)

        navigateBackIconView.onClick {
            requireActivity().onBackPressed()
        }
    }

    private fun createDefaultPolicy() = CumulativeMapPolicy
        .createDefault(dip(25))

    private fun prepareClicks() {
        // The click action is added only once the shared router is posted to this callback, so map
        // clicks made before that reach no handler.
        TreespotApplication.controlledRouter.post { router ->
            mapView.addOnMapClickAction { map, latLng ->
                onMapClicked(latLng, map, router)
                false
            }
        }

        requireView()
            .findViewById<ImageButton>(R.id.filter_poi_button)
            .onClick { findNavController().navigate(R.id.action_cumulativeMapFragment_to_mapModifiersListFragment) }
    }

    /**
     * Reads the zoom from the map at click time and converts the position with toLatLngAlt. The
     * view model receives both values, so the same point can be handled differently at different
     * zoom levels.
     */
    internal fun onMapClicked(latLng: LatLng, map: GoogleMap, router: Router) {
        val zoom = map.getZoom()
        viewModel.onMapClicked(latLng.toLatLngAlt(), zoom, router)
    }

    private fun renderViewEffect(viewEffect: CumulativeMapViewEffect) {
        // MoveToPosition is the only effect handled, and it runs through runOnMap to get the
        // GoogleMap instance before moving the camera.
        when (viewEffect) {
            is CumulativeMapViewEffect.MoveToPosition -> mapView.runOnMap { googleMap ->
                moveMap(viewEffect.cameraPositionUpdate, googleMap)
            }
        }
    }

    /**
     * Every state replaces the full POI list, redraws all segments in flamingo with width 3f and
     * rebinds the clicked trips. Rendering the same state twice therefore gives the same map.
     */
    private fun renderViewState(state: CumulativeMapViewState) {
        poiCreator.setItems(state.pois)
        draftsman.draw(state.segments, RouterStylist.OneColorStyling(loadColor(R.color.flamingo), 3f))
        cloudView.bind(state.clickedTrips, mapView)
    }

    /**
     * Only the item id travels in the bundle, so the detail destination has to resolve the item
     * from that id.
     */
    private fun startDetail(item: BaseItem) {
        findNavController().navigate(
            R.id.action_cumulativeMapFragment_to_place_detail_feature,
            Bundle().putItemId(item.id)
        )
    }

    private fun startTripDetail(trip: Trip) {
        findNavController().navigate(
            R.id.action_cumulativeMapFragment_to_trip_detail_feature,
            Bundle().putItemId(trip.id)
        )
    }

    /**
     * Markers are clustered with a minimum cluster size of 5. A tap on an info window opens the
     * place detail for that POI's item, and marker taps return true.
     */
    private fun createPoiCreator() = PoiCreator(
        map = mapView,
        context = requireContext(),
        infoWindowAdapter = PoiInfoWindowAdapter(requireContext()),
        minClusterSize = 5,
        onInfoWindowClick = { poi, _ -> startDetail(poi.item) },
        onMarkerClick = { true },
        iconGenerator = PoiIconGenerator(requireContext())
    )

    /**
     * The cloud draws into the map view's cloudContainer. A trip tapped there opens the trip
     * detail screen through startTripDetail.
     */
    private fun createCloudView() = TripCloudView(mapView.cloudContainer)
        .apply { setOnTripClicked(::startTripDetail) }

    private fun createDraftsman() = SegmentDraftsman(mapView)
}
