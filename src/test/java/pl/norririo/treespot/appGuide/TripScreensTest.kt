/*
 * Exercises the trip list, trip detail and map screens of the guide app under Robolectric, plus
 * the ordering of a trip's places along its trace. Each UI test opens the app on the trip list,
 * then drives search, filters, navigation buttons and map markers, asserting on views, on started
 * intents and on the GoogleMap behind the map fragments. Lookups go through lambdas, so they find
 * the current view after a screen rebuilds. The helpers at the end find the screen the nav host
 * shows and the GoogleMap behind a ControlledMapView.
 */
package pl.norririo.treespot.appGuide

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.treespot.appGuide.trip.detail.map.alongTrace
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appMap.BaseMapFragment
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.treespot.application_core.tripDistancePicker.ProgressRangePicker
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryHandler
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class TripScreensTest {

    @Test
    fun tripListSearchAndFilter() {
        val activity = openApp { openTrips() }
        // A lambda rather than a value, so each call finds the list in the current layout.
        val list = { activity.findViewById<TripList>(R.id.trip_list_recycler_view) }
        waitFor { list().items.size == 3 && list().findViewHolderForAdapterPosition(0) != null }
        val row = list().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Rowerem wokół Jeziora Nyskiego", row.findViewById<TextView>(R.id.item_name).text)
        assertEquals(list().items[0].distance.toStringKmMetres(), row.findViewById<TextView>(R.id.trip_length).text)
        assertEquals("1 h 20 min", row.findViewById<TextView>(R.id.trip_duration).text)
        // The category image arrives after the row is bound, so its drawable is waited for
        // separately.
        waitFor { row.findViewById<ImageView>(R.id.item_category_image).drawable != null }

        val search = activity.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView
        // The lowercase fragment matches a name that holds it with a capital letter, so only that
        // trip is expected to remain.
        search.setQuery("jezior", false)
        waitFor { list().items.map { it.name } == listOf("Rowerem wokół Jeziora Nyskiego") }
        // Clearing the query brings back the full list before the filter is set.
        search.setQuery("", false)

        activity.findViewById<View>(R.id.list_filter_button).performClick()
        val sorts = { activity.findViewById<CheckableTextGroup>(R.id.trip_modifiers_sort_layout) }
        // The filter panel must offer two sort options, with the popularity sort checked by
        // default.
        waitFor { sorts().childCount == 2 && activity.findViewById<View>(R.id.trip_modifiers_confirm).visibility == View.VISIBLE }
        val popularity = (0 until 2).map { sorts().getChildAt(it) as CheckableText }.single { it.isChecked }
        assertEquals("Sortuj według popularności", popularity.text)
        // trips of 10 km and more, the most popular first
        activity.findViewById<ProgressRangePicker>(R.id.trip_range_picker).values = listOf(10f, 20f)
        assertEquals("Długość: 10–20 km", activity.findViewById<TextView>(R.id.trip_range_picker_label).text.toString())
        activity.findViewById<View>(R.id.trip_modifiers_confirm).performClick()
        // Only trips 103 and 102 pass the length range, in that order.
        waitFor { list().items.map { it.id.rawValue } == listOf(103, 102) }
        // reopened, the filter shows from the first the length chosen (run task by task to see its first state)
        // and keeps it when only the duration changes
        activity.findViewById<View>(R.id.list_filter_button).performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs one main-looper task at a time, sleeping 25 ms when idle, until the confirm button
        // is visible or 400 rounds pass; the label is then checked on the panel's first shown
        // state rather than after all queued work.
        repeat(400) { if (activity.findViewById<View>(R.id.trip_modifiers_confirm)?.visibility != View.VISIBLE) if (looper.isIdle) Thread.sleep(25) else looper.runOneTask() }
        assertEquals("Długość: 10–20 km", activity.findViewById<TextView>(R.id.trip_range_picker_label).text.toString())
        // Narrowing the duration to 30–120 min, with the length range still in force, leaves only
        // trip 102.
        activity.findViewById<ProgressRangePicker>(R.id.trip_duration_picker).values = listOf(30f, 120f)
        activity.findViewById<View>(R.id.trip_modifiers_confirm).performClick()
        waitFor { list().items.map { it.id.rawValue } == listOf(102) }
    }

    @Test
    fun tripDetailContentMapAndNavigation() {
        val activity = openApp { openTrips() }
        val list = { activity.findViewById<TripList>(R.id.trip_list_recycler_view) }
        waitFor { list().findViewHolderForAdapterPosition(1) != null }
        // The second row is trip 101, whose detail screen is checked below.
        assertEquals(101, list().items[1].id.rawValue)
        list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        waitFor { activity.findViewById<TextView>(R.id.trip_detail_name)?.text == "Spacer po Starym Mieście Nysy" }
        assertTrue(activity.findViewById<TextView>(R.id.item_description_web_view).text.contains("Wieży Wrocławskiej"))
        waitFor { activity.findViewById<PlaceList>(R.id.trip_places_label_recycler_view).items.map { it.id.rawValue } == listOf(1, 2, 3) }
        // Detail content and map are separate child fragments of the screen the nav host shows,
        // tagged content and map.
        val host = hostFragment(activity)
        val content = host.childFragmentManager.findFragmentByTag("content")!!
        waitFor { content.childFragmentManager.findFragmentById(R.id.trip_photo_pager_container) != null }

        val favourites = GlobalContext.get().get<FavouritesRepository>()
        activity.findViewById<FavouritesView>(R.id.trip_favourites_button).performClick()
        waitFor { runBlocking { favourites.contains(101) } }

        // Google Maps' navigation starts from the user's location: without a fix the app says it has none
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With the permission granted but no last known location, the button shows a toast instead
        // of starting navigation.
        activity.findViewById<View>(R.id.trip_detail_navigate_by_google).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Nie znamy twojego położenia" }
        val locations = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Once a GPS fix is set, the started intent's origin is that fix and its destination a
        // fixed point of the trip.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.47; longitude = 17.33 })
        activity.findViewById<View>(R.id.trip_detail_navigate_by_google).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=50.47,17.33&destination=50.4735,17.3348", shadowOf(activity).nextStartedActivity.dataString)

        // turn-by-turn runs on the main map, which loads the trip as its route
        activity.findViewById<View>(R.id.trip_detail_navigate).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val mainMap = shadowOf(activity).nextStartedActivity
        // The main map intent must decode to an entry point carrying a route loader for trip 101;
        // the cast throws for any other kind.
        val entry = MainMapFeatureEntryHandler().check(mainMap) as MainMapFeatureEntryPoint.WithMapRouteLoader
        assertEquals(101, (entry.loader as TreespotTripMapRouteLoader).tripId.rawValue)
        // Starting the main map activity from that intent must load the trip as its route and show
        // its name.
        val route = Robolectric.buildActivity(MainMapFeatureActivity::class.java, mainMap).setup().get()
        waitFor { route.findViewById<TextView>(R.id.route_name)?.text == "Spacer po Starym Mieście Nysy" }

        activity.findViewById<TabLayout>(R.id.trip_detail_tabs).getTabAt(1)!!.select()
        val mapFragment = host.childFragmentManager.findFragmentByTag("map") as BaseMapFragment
        // The second tab shows the map fragment and hides the content fragment.
        assertTrue(mapFragment.isVisible && !content.isVisible)
        val map = map(mapFragment.mapView)
        assertEquals(1, map.tileOverlays.size)
        // Three titled markers tagged with a cluster stand for the trip's places; the two untagged
        // markers are the trace's start and end, in that order.
        waitFor { map.markers.count { it.title?.isNotEmpty() == true && it.tag is Cluster<*> } == 3 }
        assertEquals(listOf("Start", "End"), map.markers.filter { it.tag == null }.map { it.title })
        val fountain = map.markers.single { it.title == "Fontanna Trytona" }
        val window = map.infoWindowAdapter!!.getInfoWindow(fountain)!!
        assertEquals("Fontanna Trytona", window.findViewById<TextView>(R.id.item_name).text)
        // Clicking a place's info window opens that place's detail screen.
        map.clickInfoWindow(fountain)
        waitFor { activity.findViewById<TextView>(R.id.item_detail_name)?.text == "Fontanna Trytona" }
    }

    @Test
    fun listMapIconsOpenTheirItemsOnTheMap() {
        val activity = openApp { openTrips() }
        waitFor { activity.findViewById<TripList>(R.id.trip_list_recycler_view).items.size == 3 }
        // From the trip list the map action starts the main map activity with a trip-only policy.
        activity.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_map, 0)
        val mainMap = shadowOf(activity).nextStartedActivity
        val policy = (MainMapFeatureEntryHandler().check(mainMap) as MainMapFeatureEntryPoint.WithPolicy).policy
        assertEquals(listOf(CumulativeMapLoadPolicy.Trip::class), policy.loadPolicies.map { it::class })

        activity.appNavigation.openPlaces()
        waitFor { activity.findViewById<PlaceList>(R.id.place_list_recycler_view).items.size == 5 }
        activity.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_map, 0)
        // From the place list the same action instead swaps the nav host's screen for an in-app
        // map fragment.
        waitFor { hostFragment(activity) is BaseMapFragment }
        val places = map((hostFragment(activity) as BaseMapFragment).mapView)
        // Every marker's tag is cast to a cluster, so any other tag throws; counts summing to 5
        // mean all five places are on the map.
        waitFor { places.markers.sumOf { (it.tag as Cluster<*>).items.size } == 5 }
        val fountain = { places.markers.singleOrNull { ((it.tag as Cluster<*>).items.singleOrNull() as? Poi)?.item?.name == "Fontanna Trytona" } }
        // a cluster's tap zooms in until the place has its own marker
        waitFor { fountain() ?: places.markers.first { (it.tag as Cluster<*>).items.size > 1 }.let { places.clickMarker(it); null } != null }
        places.clickInfoWindow(fountain()!!)
        waitFor { activity.findViewById<TextView>(R.id.item_detail_name)?.text == "Fontanna Trytona" }
    }

    @Test
    fun tripPoisAreNumberedAlongTheTrace() = runBlocking {
        awaitGuideData()
        // alongTrace must order places by where they sit on the trace, whatever their input order:
        // reversed places on the forward trace give 1, 2, 3, and forward places on the reversed
        // trace give 3, 2, 1.
        val detail = GlobalContext.get().get<TripDetailRepository>().getTripDetail(ItemId(101))
        val trace = detail.tripTrace.allPoints
        assertEquals(listOf(1, 2, 3), detail.places.reversed().alongTrace(trace).map { it.id.rawValue })
        assertEquals(listOf(3, 2, 1), detail.places.alongTrace(trace.reversed()).map { it.id.rawValue })
    }

    /**
     * Takes the nav host fragment's primary navigation fragment, the screen it currently shows;
     * the !! throws if either is missing.
     */
    private fun hostFragment(activity: AppActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.app_nav_host)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * The map is captured in runOnMap's callback; reading the lateinit before that callback runs
     * throws UninitializedPropertyAccessException, so this relies on the callback running before
     * runOnMap returns.
     */
    private fun map(view: ControlledMapView): GoogleMap {
        lateinit var map: GoogleMap
        view.runOnMap { map = it }
        return map
    }
}
