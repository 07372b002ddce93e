/*
 * Hosts the main map screen: a single activity that owns the map, find-route top panel, HUD and
 * navigation view models, a bottom sheet and a nested nav host, and passes events between them. On
 * creation it starts the router if it is not running, sets up the bottom sheet, feeds window
 * insets into the shared padding repository, starts collecting three event flows, wires the drawer
 * and finally chooses the initial map content from the launching intent. Events reach the
 * overloaded resolveEvent methods, which call back into view models, switch nav host destinations
 * or open dialogs. Most handlers change the nav host and bottom sheet, so the order of their
 * navigate, popBackStack, show and hide calls decides the screen the user ends up on.
 */
package pl.norririo.treespot.powiat_nyski.mainMap

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import kotlin.time.Duration.Companion.milliseconds
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.extensions.shareItem
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewEvent
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog.ErrorDialog
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.ExternalPaddings
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelEvent
import pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelViewModel
import pl.norririo.treespot.appMapComponent.features.findRoute.DesignatedRouteCameraUpdate
import pl.norririo.treespot.appMapComponent.features.map.MainMapActions
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.MainMapFeatureEvent
import pl.norririo.treespot.appMapComponent.features.map.hud.MainMapHudViewModel
import pl.norririo.treespot.appMapComponent.features.map.loadSource.MapRouteLoadSource
import pl.norririo.treespot.appMapComponent.features.map.shared.defaultAnimationWithMapPaddings
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action.MapRouteNavigationActionDialog
import pl.norririo.treespot.appMapComponent.features.mapRoute.saved.SaveOrEditRouteDialog
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationFactory
import pl.norririo.treespot.application_core.drawer.DrawerNavigation
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.databinding.ActivityMainMapBinding

/**
 * Implements the padding holder, map actions, navigation port and drawer callbacks itself, so
 * fragments and views can reach these through the activity.
 */
internal class MainMapFeatureActivity :
    AppCompatActivity(R.layout.activity_main_map),
    MainMapPaddingsHolder,
    MainMapActions,
    NavigationPort,
    DrawerMenuView {

    /**
     * Binds to the first child of the content frame, which is the layout passed to the
     * constructor; it is lazy because that layout is only set during super.onCreate, and the root
     * is used as a drawer layout by the menu methods.
     */
    private val binding: ActivityMainMapBinding by lazy {
        ActivityMainMapBinding.bind((findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
    }

    /**
     * Each padding source gets a string key mapped to an integer that PaddingsRepository consumes;
     * the "insets" key is the one onCreate requests with system window insets, so renaming it here
     * means renaming it there too.
     */
    override val paddings: PaddingsRepository by lazy {
        PaddingsRepository(
            lifecycleScope,
            mapOf(
                "insets" to 0,
                "filter" to 1,
                "welcome" to 1,
                "findRoutePanel" to 1,
                "mapRoute" to 1,
                "returnToMap" to 1,
                "navigation" to 1,
                "mapHudButtons" to 2,
            )
        )
    }

    private val mapViewModel: MainMapAndroidViewModel by viewModel()

    private val topPanelViewModel: AppFindRouteTopPanelViewModel by viewModel()

    private val hudViewModel: MainMapHudViewModel by viewModel()

    private val navFactory: AppNavigationFactory by inject()

    /**
     * Lazy because the factory builds the app navigation from this activity, which is only usable
     * as a context once it is created.
     */
    private val appNavigation: AppNavigation by lazy { navFactory.fromContext(this) }

    private val navigationViewModel: NavigationViewModel by viewModel()


    /**
     * Shares the same padding repository, so the sheet's padding requests combine with the map's
     * other padding sources.
     */
    private val bottomSheet: MainMapBottomSheet by lazy { MainMapBottomSheet(binding.bottomSheet, paddings) }

    /**
     * A getter, so the nav host's controller is looked up again on each access rather than cached.
     * Taken from the nav host fragment, which has it from its creation, before its view exists.
     */
    private val controller get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before anything else in onCreate so that later setup and the entry load find the
        // router already running.
        setupRouter()
        bottomSheet.setup(savedInstanceState)
        // Every insets pass requests the "insets" padding again, so rotation or keyboard changes
        // update the map padding; the insets are returned unconsumed so child views still receive
        // them.
        binding.root.setOnApplyWindowInsetsListener { _, insets ->
            lifecycleScope.launchWhenCreated {
                paddings.requestAdditional(
                    ExternalPaddings.from(insets),
                    PaddingKey("insets")
                )
            }

            insets
        }
        // Three separate collectors are needed because each flow has its own event type; Kotlin
        // picks the matching resolveEvent overload for each.
        lifecycleScope.launchWhenCreated {
            mapViewModel.eventsFlow.collect(::resolveEvent)
        }
        lifecycleScope.launchWhenCreated {
            topPanelViewModel.eventsFlow.collect(::resolveEvent)
        }
        lifecycleScope.launchWhenCreated {
            topPanelViewModel.appRouteEventsFlow.collect(::resolveEvent)
        }

        setupDrawerMenu()

        // Called last, after the collectors are launched and the drawer is wired, so the first map
        // load happens on a fully set up screen.
        checkEntryPoint()
    }

    private fun setupRouter() {
        if (!TreespotApplication.controlledRouter.isAlive) {
            RouterInitializationService.defaultStart()
        }
    }

    private fun checkEntryPoint() {
        // A deep-link loader marks its load source as DEEP_LINK, which later stops
        // ShowMapRouteDetail from clearing route-finding markers; an intent with neither loader
        // nor policy falls back to the default cumulative policy.
        when (val entry = MainMapFeatureEntryHandler().check(intent)) {
            is MainMapFeatureEntryPoint.WithMapRouteLoader -> {
                mapViewModel.loadMapRoute(entry.loader, MapRouteLoadSource.DEEP_LINK)
            }
            is MainMapFeatureEntryPoint.WithPolicy -> {
                mapViewModel.loadWithPolicy(entry.policy)
            }
            null -> {
                mapViewModel.loadWithPolicy(CumulativeMapPolicy.createDefault(0))
            }

        }
    }

    private fun resolveEvent(event: FindRouteTopPanelViewEvent) {
        when (event) {
            is FindRouteTopPanelViewEvent.SpecificationSketchChanged -> {
                mapViewModel.model.newFindingRouteMarkers(event.sketch)
            }

            is FindRouteTopPanelViewEvent.StartFindingRoute -> {
                topPanelViewModel.findRouteFor(event.specification)
            }
            is FindRouteTopPanelViewEvent.CancelFindingRoute -> {
                // Clears the panel state before cancelling the search.
                topPanelViewModel.findingRoutePanelStateChanged(null)
                topPanelViewModel.cancelFindingRoute()
            }

            FindRouteTopPanelViewEvent.Ready -> {
                // The loader is null when there is no last specification to load; the panel is
                // reset and the finding markers cleared either way, so a Ready event always ends
                // the search UI.
                val loader = topPanelViewModel.mapRouteLoaderForLastSpecification()
                if (loader != null) {
                    mapViewModel.loadMapRoute(loader, MapRouteLoadSource.ROUTE_SEARCH)
                }
                topPanelViewModel.reset()
                mapViewModel.model.clearFindingRouteElements()
            }
            is FindRouteTopPanelViewEvent.ChangeNavigationType -> {
                mapViewModel.model.changeNavigationType(event.navigationType)
            }
        }
    }

    /**
     * Suspending because the guide item handler asks the top panel through a suspend call.
     */
    private suspend fun resolveEvent(event: MainMapFeatureEvent) {
        when (event) {
            is MainMapFeatureEvent.ShowMapRouteDetail -> {
                // Before showing route details, any running navigation is cleared and stopped and
                // the nav host moves to an empty destination, so the sheet is not covered by other
                // panels.
                mapViewModel.navigation.clear()
                navigationViewModel.stopIfAlreadyStarted()
                controller.navigate(R.id.globalToEmpty)
                hudViewModel.hideHud()
                bottomSheet.show()
                if (event.loadSource != MapRouteLoadSource.DEEP_LINK) {
                    mapViewModel.model.clearFindingRouteElements()
                }
                topPanelViewModel.reset()

            }

            is MainMapFeatureEvent.MapRouteDetailClosed -> {
                mapViewModel.model.restoreCameraAttributes()
                hudViewModel.showHud()
                // Pops back to the welcome fragment, keeping it, only when the detail had left the
                // empty destination showing; any other destination reached meanwhile is kept.
                controller.currentDestination?.let {
                    if (it.id == R.id.emptyFragment) {
                        controller.popBackStack(R.id.mainMapWelcomeFragment, false)
                    }
                }
                bottomSheet.hide()
            }

            is MainMapFeatureEvent.SaveGpxOnPhone -> saveGpxInDownloads(event)
            is MainMapFeatureEvent.ShowErrorDialog -> ErrorDialog().show(
                this, event.errorData
            )

            is MainMapFeatureEvent.PoiDetailRequested -> poiDetailRequested(event.poi.identifier)

            is MainMapFeatureEvent.ClickedInSegments -> handleSegmentsClick(event)

            is MainMapFeatureEvent.ShowWeather -> {
                appNavigation.openWeather()
            }

            is MainMapFeatureEvent.StartFindingRoute -> {
                openFindingRoute(event.panelDescription)
            }
            is MainMapFeatureEvent.GuideItemClicked -> handleGuideItemClick(event)
            is MainMapFeatureEvent.ShareItem -> {
                shareItem(event.id.rawValue)
            }

            is MainMapFeatureEvent.ShowNavigationPicker -> {
                showNavigationPickerFor(event.mapRoute)
            }

            is MainMapFeatureEvent.ShowSaveRouteDialog -> showSaveRouteDialog(event.mapRoute)
            is MainMapFeatureEvent.StartGoogleMaps -> {
                startGoogleMapNavigation(event.destination)
            }

            is MainMapFeatureEvent.StartNavigation -> {
                startNavigation(event.navigation, event.trace)
            }
        }
    }

    private fun startNavigation(navigation: Navigation, trace: List<LatLng>) {
        // Switches to the navigation destination first, then starts navigation, closes the route
        // save loader, hands the trace to the map and hides the sheet.
        controller.navigate(R.id.globalToNavigation)
        navigationViewModel.start(navigation)
        mapViewModel.closeMapRouteSaveLoader()
        mapViewModel.navigation.newTraceLoaded(trace)
        bottomSheet.hide()
    }

    private fun showSaveRouteDialog(mapRoute: MapRoute) {
        // The dialog returns the saved or edited route, which replaces the route the map view
        // model holds.
        SaveOrEditRouteDialog().show(this, mapRoute) { route ->
            mapViewModel.mapRoute.mapRouteUpdated(route)
        }
    }

    private fun showNavigationPickerFor(mapRoute: MapRoute) {
        MapRouteNavigationActionDialog(mapRoute).show(this) { action ->
            mapViewModel.handle(action, mapRoute)
        }
    }

    private suspend fun handleGuideItemClick(event: MainMapFeatureEvent.GuideItemClicked) {
        // The top panel gets the click first; only when it does not take the position as a picked
        // route point is the item treated as a normal guide item selection.
        if (!topPanelViewModel.selectPointFromMapIfNeeded(
                event.item.position,
                event.item.name,
                event.item.categoryPhoto
            )
        ) {
            mapViewModel.poiMarkers.guideItemSelected(event.item, event.marker)
        }
    }


    private fun handleSegmentsClick(event: MainMapFeatureEvent.ClickedInSegments) {
        // Same precedence as guide items: the panel may take the clicked position, otherwise the
        // segment selection is applied with the current trip modifiers.
        if (!topPanelViewModel.selectPointFromMapIfNeeded(event.selectedSegments.position)) {
            mapViewModel.selectedTrips.clickedInSegments(
                event.selectedSegments,
                mapViewModel.currentTripModifiers
            )
        }
    }

    private fun resolveEvent(appEvent: AppFindRouteTopPanelEvent) {
        when (appEvent) {
            is AppFindRouteTopPanelEvent.DesignatedNewRoute -> {
                // Draws the main and alternative traces, then moves the camera to a view built
                // from the main trace and the specification.
                mapViewModel.model.drawDesignatedRoute(appEvent.trace, appEvent.alternativeTraces)

                val cameraUpdate =
                    DesignatedRouteCameraUpdate(
                        appEvent.trace.trace,
                        appEvent.specification
                    ).create(
                        this
                    )
                mapViewModel.model.updateCamera(cameraUpdate, "To designated route")
            }

            is AppFindRouteTopPanelEvent.ClosedByOnBackClick -> {
                // Backing out of the panel reloads the previous map route if the view model
                // decides it is needed, then removes the route-finding markers.
                mapViewModel.reloadMapRouteIfNeeded()
                mapViewModel.model.clearFindingRouteElements()
            }

        }
    }

    private fun saveGpxInDownloads(event: MainMapFeatureEvent.SaveGpxOnPhone) {
        // Runs in its own coroutine so the event collector can move on; the toast follows the save
        // in order, so an exception from the save skips it.
        lifecycleScope.launchWhenCreated {
            event.gpx.saveInDownloads(this@MainMapFeatureActivity)
            this@MainMapFeatureActivity.toast(R.string.saved_in_download_directory)
        }
    }

    override fun openFiltering() {
        controller.navigate(R.id.globalToFiltering)
    }

    override fun toggleFindingRoute() {
        // Acts as a toggle: pops the panel when it is showing, otherwise opens it with no
        // description.
        if (controller.currentDestination?.id == R.id.mainMapFindRouteFragment) {
            controller.popBackStack()
        } else {
            openFindingRoute()
        }
    }

    private fun openFindingRoute(description: FindRoutePanelDataDescription? = null) {
        // When the panel is already showing, only the new description is applied, so no second
        // panel is pushed onto the back stack.
        controller.currentDestination?.let {
            if (it.id == R.id.mainMapFindRouteFragment) {
                if (description != null) topPanelViewModel.applyDescription(description)
                return
            }
        }
        // Otherwise the save loader is closed with a broadcast and the stack is cut back to the
        // welcome fragment, so the panel always sits directly above welcome; the description is
        // applied after navigating.
        mapViewModel.closeMapRouteSaveLoaderAndBroadcastEventAboutIt()
        controller.popBackStack(R.id.mainMapWelcomeFragment, false)
        controller.navigate(R.id.globalToFindingRoute)
        if (description != null) topPanelViewModel.applyDescription(description)
    }

    fun poiDetailRequested(identifier: MapRoutePoi.Id) {
        // Only identifiers of the TreespotItem kind open a place detail; other POI identifiers are
        // ignored.
        if (identifier is MapRoutePoi.Id.TreespotItem)
            appNavigation.openPlaceDetail(identifier.itemId)
    }

    private fun setupDrawerMenu() {
        DrawerNavigation(appNavigation, this).initClicks(findViewById<ViewGroup>(R.id.layout_drawer))
    }

    override fun onCurrentCommandSelected(landmark: Landmark?) {

    }

    override fun openMenu() {
        binding.root.openDrawer(GravityCompat.START)
    }

    override fun closeMenu() {
        binding.root.closeDrawer(GravityCompat.START)
    }

    override fun onBackPressed() {
        // A back press first closes an open drawer and only otherwise goes to the default back
        // handling.
        if (binding.root.isDrawerOpen(GravityCompat.START)) {
            closeMenu()
        } else {
            super.onBackPressed()
        }
    }

    override fun reverseTrip(navigationType: NavigationType) {

    }

    override fun setActiveCommands(landmarks: List<Landmark>) {
        // Passes the navigation's active landmarks to the map so it can show them.
        mapViewModel.navigation.newLandmarks(landmarks)
    }

    override fun resetCamera() {

    }

    override fun zoomOutMap() {
        mapViewModel.run {
            // Reads the current navigation state once and builds a camera update over its trace
            // that respects the map paddings, animated in 50 ms.
            val navigationState = navigation.stateFlow.value
            val cameraUpdate = this@MainMapFeatureActivity.defaultAnimationWithMapPaddings(
                navigationState.trace,
                true,
                50.milliseconds
            )
            model.updateCamera(cameraUpdate, "Zooming out map")
        }
    }

    override fun newNavigationType(navigationType: NavigationType) {

    }
}
