package pl.norririo.treespot.appMapComponent

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import kotlinx.coroutines.launch
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewEvent
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog.ErrorDialog
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.features.map.MainMapActions
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.MainMapFeatureEvent
import pl.norririo.treespot.appMapComponent.features.map.MainMapFragment
import pl.norririo.treespot.appMapComponent.features.filter.shared.MainMapFilterFragment
import pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelEvent
import pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelFragment
import pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelViewModel
import pl.norririo.treespot.appMapComponent.features.map.hud.MainMapHudFragment
import pl.norririo.treespot.appMapComponent.features.map.loadSource.MapRouteLoadSource
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRouteDetailFragment
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action.MapRouteNavigationActionDialog
import pl.norririo.treespot.appMapComponent.features.mapRoute.saved.SaveOrEditRouteDialog
import pl.norririo.treespot.appMapComponent.features.welcome.MainMapWelcomeFragment

/**
 * Holds the map, the HUD and the route detail and answers their events as the map activity does;
 * with [OVERLAY] also the overlay screens (welcome search, find-route panel, filter) in a nav host.
 */
internal class MainMapHost : AppCompatActivity(), MainMapPaddingsHolder, MainMapActions {
    override val paddings by lazy {
        PaddingsRepository(lifecycleScope, mapOf("insets" to 0, "filter" to 1, "welcome" to 1, "findRoutePanel" to 1, "mapRoute" to 1, "returnToMap" to 1, "mapHudButtons" to 2))
    }
    val viewModel: MainMapAndroidViewModel by viewModel()
    val events = mutableListOf<MainMapFeatureEvent>()
    val map = MainMapFragment()
    val detail = MapRouteDetailFragment()
    val topPanel: AppFindRouteTopPanelViewModel by viewModel()
    lateinit var overlay: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val withOverlay = intent.getBooleanExtra(OVERLAY, false)
        val ids = List(if (withOverlay) 4 else 3) { View.generateViewId() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            ids.forEachIndexed { i, it -> addView(FrameLayout(context).apply { id = it }, LinearLayout.LayoutParams(-1, 0, if (i == 3) 4f else 1f)) }
        })
        supportFragmentManager.beginTransaction()
            .add(ids[0], map).add(ids[1], MainMapHudFragment()).add(ids[2], detail).commitNow()
        lifecycleScope.launch { viewModel.eventsFlow.collect { events += it; resolve(it) } }
        if (withOverlay) {
            overlay = NavHostFragment()
            supportFragmentManager.beginTransaction().add(ids[3], overlay).setPrimaryNavigationFragment(overlay).commitNow()
            overlay.navController.graph = overlay.navController.createGraph(startDestination = WELCOME) {
                fragment<MainMapWelcomeFragment>(WELCOME)
                fragment<AppFindRouteTopPanelFragment>(FIND_ROUTE)
                fragment<MainMapFilterFragment>(FILTER)
            }
            lifecycleScope.launch { topPanel.eventsFlow.collect(::resolve) }
            lifecycleScope.launch { topPanel.appRouteEventsFlow.collect(::resolve) }
        }
    }

    private fun resolve(event: FindRouteTopPanelViewEvent) {
        when (event) {
            is FindRouteTopPanelViewEvent.SpecificationSketchChanged -> viewModel.model.newFindingRouteMarkers(event.sketch)
            is FindRouteTopPanelViewEvent.StartFindingRoute -> topPanel.findRouteFor(event.specification)
            is FindRouteTopPanelViewEvent.CancelFindingRoute -> {
                topPanel.findingRoutePanelStateChanged(null)
                topPanel.cancelFindingRoute()
            }
            FindRouteTopPanelViewEvent.Ready -> {
                topPanel.mapRouteLoaderForLastSpecification()?.let { viewModel.loadMapRoute(it, MapRouteLoadSource.ROUTE_SEARCH) }
                topPanel.reset()
                viewModel.model.clearFindingRouteElements()
            }
            is FindRouteTopPanelViewEvent.ChangeNavigationType -> viewModel.model.changeNavigationType(event.navigationType)
        }
    }

    private fun resolve(event: AppFindRouteTopPanelEvent) {
        when (event) {
            is AppFindRouteTopPanelEvent.DesignatedNewRoute -> viewModel.model.drawDesignatedRoute(event.trace, event.alternativeTraces)
            AppFindRouteTopPanelEvent.ClosedByOnBackClick -> viewModel.model.clearFindingRouteElements()
        }
    }

    private fun resolve(event: MainMapFeatureEvent) {
        when (event) {
            is MainMapFeatureEvent.ClickedInSegments ->
                viewModel.selectedTrips.clickedInSegments(event.selectedSegments, viewModel.currentTripModifiers)
            is MainMapFeatureEvent.GuideItemClicked -> viewModel.poiMarkers.guideItemSelected(event.item, event.marker)
            is MainMapFeatureEvent.ShowErrorDialog -> ErrorDialog().show(this, event.errorData)
            is MainMapFeatureEvent.SaveGpxOnPhone -> lifecycleScope.launch { event.gpx.saveInDownloads(this@MainMapHost) }
            is MainMapFeatureEvent.ShowSaveRouteDialog ->
                SaveOrEditRouteDialog().show(this, event.mapRoute) { viewModel.mapRoute.mapRouteUpdated(it) }
            is MainMapFeatureEvent.ShowNavigationPicker ->
                MapRouteNavigationActionDialog(event.mapRoute).show(this) { viewModel.handle(it, event.mapRoute) }
            else -> Unit
        }
    }

    override fun openFiltering() = overlay.navController.navigate(FILTER)
    override fun toggleFindingRoute() = overlay.navController.navigate(FIND_ROUTE)
    override fun openMenu() = Unit
    override fun closeMenu() = Unit

    companion object {
        const val OVERLAY = "overlay"
        val WELCOME = View.generateViewId()
        val FIND_ROUTE = View.generateViewId()
        val FILTER = View.generateViewId()
    }
}

/** Runs the main looper until [condition] holds (background work may still be finishing). */
internal fun idleUntil(what: String, condition: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out: $what")
}
