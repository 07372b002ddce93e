package pl.norririo.treespot.powiat_nyski

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.framework.core.init.Core
import pl.norririo.google_engine.GoogleMapView
import pl.norririo.treespot.appMapComponent.databinding.FragmentMapRouteBinding
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.MainMapFragment
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.foregroundService.NavigationService
import pl.norririo.treespot.appMapComponent.idleUntil
import pl.norririo.treespot.application_core.action.ActionView
import pl.norririo.treespot.application_core.app.AppNavigationFactory
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider
import pl.norririo.treespot.guideCommon.createGuideDatabase
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.powiat_nyski.navigation.DefaultAppNavigationFactory

/** The map activity and the screen host, as AppNavigation starts them. */
@RunWith(RobolectricTestRunner::class)
class MainMapActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        createGuideDatabase()
        Core.appContext = app
        // what AppModule will give; no map tiles from the network
        loadKoinModules(module {
            single { HttpClient(OkHttp) }
            single<AppNavigationFactory> { DefaultAppNavigationFactory() }
            single {
                MapTileRepository(StandardMapTileFactory(), MapTileIds.standard, object : AmistadRasterTileUrlProvider {
                    override fun get(): String? = null
                })
            }
        })
    }

    @Test
    fun mapFromItsEntryPointNavigatesAlongATripUntilBackClosesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        MainMapFeatureEntryPoint.WithPolicy(CumulativeMapPolicy.createDefault(0)).start(app)
        val activity = Robolectric.buildActivity(MainMapFeatureActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val controller = activity.findNavController(R.id.nav_host_container)
        val map = activity.supportFragmentManager.findFragmentById(R.id.main_map_container) as MainMapFragment
        var google: GoogleMap? = null
        map.requireView().findViewById<GoogleMapView>(R.id.map_view).postOnGoogleMap { google = it }
        idleUntil("trails and places") { google?.polylines?.isNotEmpty() == true && google!!.markers.isNotEmpty() }
        assertEquals(R.id.mainMapWelcomeFragment, controller.currentDestination!!.id)

        google!!.clickMap(LatLng(50.4745, 17.3345))
        val trips = map.requireView().findViewById<LinearLayout>(R.id.trip_container)
        idleUntil("trips cloud") { trips.childCount > 0 }
        trips.getChildAt(0).performClick()
        val detail = FragmentMapRouteBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.map_route_container)!!.requireView())
        idleUntil("route detail") { detail.routeName.text.isNotEmpty() && controller.currentDestination!!.id == R.id.emptyFragment }

        val start = activity.getViewModel<MainMapAndroidViewModel>().mapRoute.stateFlow.value.mapRoute!!.points.first()
        (0 until detail.actionContainer.childCount).map { detail.actionContainer.getChildAt(it).findViewById<Chip>(R.id.chip) }
            .single { it.text == "Navigate" }.performClick()
        idleUntil("picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.action_container).getChildAt(0) as ActionView).performClick()
        idleUntil("navigation") { controller.currentDestination!!.id == R.id.mainMapNavigationFragment }
        idleUntil("ongoing notification's service") { shadowOf(app).peekNextStartedService()?.component?.className == NavigationService::class.java.name }

        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = start.latitude; longitude = start.longitude; time = System.currentTimeMillis()
        })
        val distance = { activity.findViewById<TextView>(R.id.distance_to_end).text.toString() }
        idleUntil("distance to the end") { distance().endsWith(" m") || distance().endsWith(" km") }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.info_text).visibility)

        activity.onBackPressed()
        idleUntil("navigation closed") { controller.currentDestination!!.id != R.id.mainMapNavigationFragment }
        idleUntil("service stopped") { shadowOf(app).nextStoppedService?.component?.className == NavigationService::class.java.name }
    }

    @Test
    fun appNavigationOpensGuideScreensInTheScreenHost() {
        DefaultAppNavigationFactory().fromContext(app).openPlaces()
        val activity = Robolectric.buildActivity(AppActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(R.id.navPlaceListFragment, activity.navController.currentDestination!!.id)
        idleUntil("places") { activity.findViewById<PlaceList>(R.id.place_list_recycler_view).items.size == 5 }

        activity.appNavigation.openPlaceDetail(ItemId(3))
        idleUntil("place detail") { activity.findViewById<TextView>(R.id.item_detail_name)?.text == "Wieża Wrocławska" }
    }
}
