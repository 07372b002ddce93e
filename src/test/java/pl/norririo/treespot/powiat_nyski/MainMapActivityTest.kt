package pl.norririo.treespot.powiat_nyski

import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.appGuide.enableGps
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.appMapComponent.MainMapScreen
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.foregroundService.NavigationService
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint

/** The map activity, as its entry points start it. */
@RunWith(RobolectricTestRunner::class)
class MainMapActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun mapFromItsEntryPointNavigatesAlongATripUntilBackReturnsToTheRoute() {
        val locations = enableGps()
        val screen = MainMapScreen()
        waitFor("trails and places") { screen.google.markers.isNotEmpty() }
        assertEquals(R.id.mainMapWelcomeFragment, screen.destination)

        screen.openTripFromSegment()
        val start = screen.route!!.points.first()
        screen.navigate(0)
        waitFor("navigation") { screen.destination == R.id.mainMapNavigationFragment }
        waitFor("ongoing notification's service") { shadowOf(app).peekNextStartedService()?.component?.className == NavigationService::class.java.name }

        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = start.latitude; longitude = start.longitude; time = System.currentTimeMillis()
        })
        val distance = { screen.activity.findViewById<TextView>(R.id.distance_to_end).text.toString() }
        waitFor("distance to the end") { distance().endsWith(" m") || distance().endsWith(" km") }
        assertEquals(View.GONE, screen.activity.findViewById<View>(R.id.info_text).visibility)

        screen.activity.onBackPressed()
        waitFor("back on the trip's route detail") { screen.destination == R.id.emptyFragment && screen.route?.name == screen.detail.routeName.text.toString() }
        assertEquals(emptyList<Any>(), screen.viewModel.navigation.stateFlow.value.trace)
        waitFor("service stopped") { shadowOf(app).nextStoppedService?.component?.className == NavigationService::class.java.name }
    }

    @Test
    fun aDeepLinkToATripOpensItsRouteDetail_backLeavesTheMap() {
        val screen = MainMapScreen(MainMapFeatureEntryPoint.WithMapRouteLoader(TreespotTripMapRouteLoader(ItemId(103))))
        waitFor("route detail") { screen.detail.routeName.text.toString() == "Z Nysy do Otmuchowa" && screen.destination == R.id.emptyFragment }
        screen.activity.onBackPressed()
        waitFor("route closed") { screen.route == null && screen.destination == R.id.mainMapWelcomeFragment }
        waitFor("trails and places") { screen.google.polylines.size == 4 && screen.google.markers.isNotEmpty() }
    }
}
