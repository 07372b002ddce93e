package pl.norririo.treespot.appMapComponent

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog.ErrorDialog
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.MainMapPaddingsHolder
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingsRepository
import pl.norririo.treespot.appMapComponent.features.map.MainMapActions
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.MainMapFeatureEvent
import pl.norririo.treespot.appMapComponent.features.map.MainMapFragment
import pl.norririo.treespot.appMapComponent.features.map.hud.MainMapHudFragment
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRouteDetailFragment
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action.MapRouteNavigationActionDialog
import pl.norririo.treespot.appMapComponent.features.mapRoute.saved.SaveOrEditRouteDialog

/** Holds the map, the HUD and the route detail and answers their events as the map activity does. */
internal class MainMapHost : AppCompatActivity(), MainMapPaddingsHolder, MainMapActions, NavigationPort {
    override val paddings by lazy {
        PaddingsRepository(lifecycleScope, mapOf("insets" to 0, "mapRoute" to 1, "navigation" to 1, "returnToMap" to 1, "mapHudButtons" to 2))
    }
    val viewModel: MainMapAndroidViewModel by viewModel()
    val events = mutableListOf<MainMapFeatureEvent>()
    val map = MainMapFragment()
    val detail = MapRouteDetailFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val ids = List(3) { View.generateViewId() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            ids.forEach { addView(FrameLayout(context).apply { id = it }, LinearLayout.LayoutParams(-1, 0, 1f)) }
        })
        supportFragmentManager.beginTransaction()
            .add(ids[0], map).add(ids[1], MainMapHudFragment()).add(ids[2], detail).commitNow()
        lifecycleScope.launch { viewModel.eventsFlow.collect { events += it; resolve(it) } }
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

    override fun openFiltering() = Unit
    override fun toggleFindingRoute() = Unit
    override fun openMenu() = Unit
    override fun closeMenu() = Unit

    val activeCommands = mutableListOf<List<Landmark>>()
    override fun setActiveCommands(landmarks: List<Landmark>) {
        activeCommands.add(landmarks)
    }
    override fun onCurrentCommandSelected(landmark: Landmark?) = Unit
    override fun reverseTrip(navigationType: NavigationType) = Unit
    override fun resetCamera() = Unit
    override fun zoomOutMap() = Unit
    override fun newNavigationType(navigationType: NavigationType) = Unit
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
