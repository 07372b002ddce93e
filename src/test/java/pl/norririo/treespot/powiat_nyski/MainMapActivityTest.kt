/*
 * Robolectric tests of the main map and of the screen host as app navigation opens them.
 * `MainMapScreen` starts the map, optionally from an entry point, and the tests read its
 * destination, route, markers and views. Each asynchronous step is awaited with `idleUntil`, whose
 * label names what is awaited. The tests cover navigating a trip with location fixes and returning
 * to the route, a deep-linked trip surviving recreation, and opening guide screens in
 * `AppActivity`.
 */
package pl.norririo.treespot.powiat_nyski

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.appMapComponent.MainMapScreen
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.foregroundService.NavigationService
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.treespot.appMapComponent.idleUntil
import pl.norririo.treespot.guideCommon.createGuideDatabase
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.powiat_nyski.navigation.DefaultAppNavigationFactory

/** The map activity and the screen host, as AppNavigation starts them. */
@RunWith(RobolectricTestRunner::class)
class MainMapActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun mapFromItsEntryPointNavigatesAlongATripUntilBackReturnsToTheRoute() {
        // Navigation needs the fine location permission and an enabled GPS provider, so it can
        // start and receive fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = MainMapScreen()
        idleUntil("trails and places") { screen.google.markers.isNotEmpty() }
        assertEquals(R.id.mainMapWelcomeFragment, screen.destination)

        screen.openTripFromSegment()
        // The route's first point is kept as the position of the fix sent later.
        val start = screen.route!!.points.first()
        screen.navigate(0)
        idleUntil("navigation") { screen.destination == R.id.mainMapNavigationFragment }
        // Starting navigation also starts the foreground navigation service.
        idleUntil("ongoing notification's service") { shadowOf(app).peekNextStartedService()?.component?.className == NavigationService::class.java.name }

        // A fix at the route's start lets the screen compute the distance to the end.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = start.latitude; longitude = start.longitude; time = System.currentTimeMillis()
        })
        val distance = { screen.activity.findViewById<TextView>(R.id.distance_to_end).text.toString() }
        // The unit depends on the value, so either " m" or " km" is accepted.
        idleUntil("distance to the end") { distance().endsWith(" m") || distance().endsWith(" km") }
        assertEquals(View.GONE, screen.activity.findViewById<View>(R.id.info_text).visibility)

        // Back leaves navigation for the trip's route detail, whose name must match the route.
        screen.activity.onBackPressed()
        idleUntil("back on the trip's route detail") { screen.destination == R.id.emptyFragment && screen.route?.name == screen.detail.routeName.text.toString() }
        // Leaving navigation clears its trace, and the service is then stopped.
        assertEquals(emptyList<Any>(), screen.viewModel.navigation.stateFlow.value.trace)
        idleUntil("service stopped") { shadowOf(app).nextStoppedService?.component?.className == NavigationService::class.java.name }
    }

    @Test
    fun aDeepLinkToATripOpensItsRouteDetail_backLeavesTheMap() {
        // Starts the map from an entry point that loads trip 103's route, as a deep link does.
        val screen = MainMapScreen(MainMapFeatureEntryPoint.WithMapRouteLoader(TreespotTripMapRouteLoader(ItemId(103))))
        idleUntil("route detail") { screen.detail.routeName.text.toString() == "Z Nysy do Otmuchowa" && screen.destination == R.id.emptyFragment }
        val sheet = { screen.activity.findViewById<View>(R.id.bottom_sheet) }
        val state = { BottomSheetBehavior.from(sheet()).state }
        idleUntil("sheet half-expanded") { state() == STATE_HALF_EXPANDED }
        // The sheet's top is kept so that the recreated sheet can be compared with it.
        val top = sheet().top
        screen.activity.onBackPressed()
        idleUntil("route closed") { screen.route == null && screen.destination == R.id.mainMapWelcomeFragment }
        // After the route closes, the four segments come back as polylines along with the markers.
        idleUntil("trails and places") { screen.google.polylines.size == 4 && screen.google.markers.isNotEmpty() }
        // recreated (say, rotated), the map shows the link's route again in a half-expanded sheet
        screen.started.recreate()
        idleUntil("recreated route detail") { sheet().isShown && state() == STATE_HALF_EXPANDED && sheet().top == top }
    }

    @Test
    fun appNavigationOpensGuideScreensInTheScreenHost() {
        // The place list reads the guide database, so it must exist before navigating.
        createGuideDatabase()
        // `openPlaces` starts `AppActivity` by intent, and the test builds the activity from that
        // intent.
        DefaultAppNavigationFactory().fromContext(app).openPlaces()
        val activity = Robolectric.buildActivity(AppActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(R.id.navPlaceListFragment, activity.navController.currentDestination!!.id)
        // The place list shows the five places of the asset data.
        idleUntil("places") { activity.findViewById<PlaceList>(R.id.place_list_recycler_view).items.size == 5 }

        activity.appNavigation.openPlaceDetail(ItemId(3))
        // The safe call covers the time before the detail view exists.
        idleUntil("place detail") { activity.findViewById<TextView>(R.id.item_detail_name)?.text == "Wieża Wrocławska" }
    }
}
