/*
 * Builds the main map activity for the tests and exposes its parts: view models, navigation
 * destination, map, HUD, route detail and current screen fragment. The constructor creates the
 * guide database and registers a tile repository in Koin. It then lets the entry point start the
 * activity, builds that started intent as a Robolectric activity, and waits for the Google map to
 * draw its first polylines. Most members are getters that look things up anew on each read, so
 * they follow the activity after a recreate. idleUntil is the shared wait: it idles the main
 * looper and polls a condition.
 */
package pl.norririo.treespot.appMapComponent

import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import org.junit.Assert.fail
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.google_engine.GoogleMapView
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapHudBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentMapRouteBinding
import pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelViewModel
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.MainMapFragment
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.application_core.action.ActionView
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider
import pl.norririo.treespot.guideCommon.createGuideDatabase
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint

/** The map activity started from its entry point as AppNavigation starts it (map tiles off the network). */
internal class MainMapScreen(entry: MainMapFeatureEntryPoint = MainMapFeatureEntryPoint.WithPolicy(CumulativeMapPolicy.createDefault(0))) {
    val app = RuntimeEnvironment.getApplication()
    /** The activity's controller, for its lifecycle steps and recreation. */
    val started: ActivityController<MainMapFeatureActivity>
    /**
     * started.get() returns the current activity, which recreate replaces.
     */
    val activity: MainMapFeatureActivity get() = started.get()
    lateinit var google: GoogleMap

    init {
        createGuideDatabase()
        loadKoinModules(module {
            single {
                MapTileRepository(StandardMapTileFactory(), MapTileIds.standard, object : AmistadRasterTileUrlProvider {
                    override fun get(): String? = null
                })
            }
        })
        entry.start(app)
        // The entry point only starts an intent through the application; that intent, with its
        // extras, is taken off the queue to build the activity, and setup() takes it through
        // create, start and resume.
        started = Robolectric.buildActivity(MainMapFeatureActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The GoogleMap arrives through a callback, so the wait checks isInitialized before
        // reading polylines.
        map.requireView().findViewById<GoogleMapView>(R.id.map_view).postOnGoogleMap { google = it }
        idleUntil("map drawn") { ::google.isInitialized && google.polylines.isNotEmpty() }
    }

    val viewModel get() = activity.getViewModel<MainMapAndroidViewModel>()
    val topPanel get() = activity.getViewModel<AppFindRouteTopPanelViewModel>()
    val controller get() = activity.findNavController(R.id.nav_host_container)
    /**
     * Throws when the controller has no current destination.
     */
    val destination get() = controller.currentDestination!!.id
    val map get() = activity.supportFragmentManager.findFragmentById(R.id.main_map_container) as MainMapFragment
    val hud get() = FragmentMainMapHudBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.main_map_hud_container)!!.requireView())
    /** The screen the nav host shows (welcome, find route, filter, navigation). */
    val screen: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!.childFragmentManager.primaryNavigationFragment!!
    val route: MapRoute? get() = viewModel.mapRoute.stateFlow.value.mapRoute
    val detail get() = FragmentMapRouteBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.map_route_container)!!.requireView())

    /**
     * Throws unless exactly one chip in the action container has this text; tests wrap it in
     * runCatching to use it as a wait condition.
     */
    fun chip(text: String) =
        (0 until detail.actionContainer.childCount).map { detail.actionContainer.getChildAt(it).findViewById<Chip>(R.id.chip) }
            .single { it.text == text }

    /** A tap on the trail both town trips share, then the cloud's [row] (the walk round the town, the trip to Otmuchów). */
    fun openTripFromSegment(row: Int = 0) {
        google.clickMap(LatLng(50.4745, 17.3345))
        val trips = map.requireView().findViewById<LinearLayout>(R.id.trip_container)
        // The cloud needs more than row children before the child at row can be tapped.
        idleUntil("trips cloud") { trips.childCount > row }
        trips.getChildAt(row).performClick()
        // The shown name must be non-empty and equal to the loaded route's name, so a name left
        // from an earlier route does not pass; the destination must be the empty screen.
        idleUntil("route detail") { detail.routeName.text.isNotEmpty() && detail.routeName.text == route?.name && destination == R.id.emptyFragment }
    }

    /** Navigate on the route detail, then the picker's row (along the trip, to the start, to the end, Google Maps). */
    fun navigate(row: Int) {
        chip("Navigate").performClick()
        idleUntil("picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.action_container).getChildAt(row) as ActionView).performClick()
    }
}

/** Runs the main looper until [condition] holds (background work may still be finishing). */
internal fun idleUntil(what: String, condition: () -> Boolean) {
    // At most 1000 rounds; with the 10 ms sleep, that is at least 10 s before failing.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        // The condition is checked only after an idle, so even one already true gets one round of
        // posted tasks run first.
        if (condition()) return
        // Idling runs only the main looper, so the sleep gives work on other threads time between
        // rounds.
        Thread.sleep(10)
    }
    fail("timed out: $what")
}
