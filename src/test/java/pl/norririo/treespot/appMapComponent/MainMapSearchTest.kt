package pl.norririo.treespot.appMapComponent

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import java.io.File
import kotlinx.coroutines.Job
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelState
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryView
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.appMapComponent.databinding.FindRoutePanelStatusViewBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentFindRoutePannelBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapFilterBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapPlaceFilterBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapTripFilterBinding
import pl.norririo.treespot.appMapComponent.features.filter.place.MainMapPlaceFilterViewModel
import pl.norririo.treespot.appMapComponent.features.filter.shared.MainMapFilterFragment
import pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelFragment
import pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource.OsmSearchResult
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.powiat_nyski.App

/** The overlays of the map activity (welcome search, find-route panel, filter) on the guide database and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainMapSearchTest {
    private lateinit var host: MainMapScreen
    private val google get() = host.google

    @Before
    fun setUp() {
        host = MainMapScreen()
        idleUntil("trails and places") { google.polylines.size == 4 && google.markers.isNotEmpty() }
    }

    companion object {
        /**
         * Held in the companion object, so one server serves the whole class.
         */
        private val server = StandInServer(File("src/test/server"))

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            // Class setup runs before setUp builds the first screen, so the property is set by
            // then.
            System.setProperty(App.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(App.BASE_URL_PROPERTY)
            server.stop()
        }
    }

    private fun await(what: String, condition: () -> Boolean) = idleUntil(what, condition)
    /**
     * Read anew on each use, since the shown screen changes as tests navigate.
     */
    private val screen get() = host.screen
    private val route: MapRoute? get() = host.route

    private fun <T> awaitValue(expected: T, actual: () -> T) {
        // On timeout, assertEquals reports the expected value against the latest actual one
        // instead of only the wait's name.
        runCatching { await("$expected") { actual() == expected } }.onFailure { assertEquals(expected, actual()) }
    }

    /**
     * Results come from the adapter, including rows not yet on screen.
     */
    private fun SearchResultList.results() = itemAdapter.items.map { it.result }

    private fun SearchResultList.choose(matching: (SearchResult) -> Boolean) {
        // The index is taken after the wait, so it matches the current list; only bound rows have
        // view holders, hence the second wait after scrolling.
        await("result") { results().any(matching) }
        val i = results().indexOfFirst(matching)
        scrollToPosition(i)
        await("row $i") { findViewHolderForAdapterPosition(i) != null }
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test
    fun welcomeSearchListsPlacesTripsAndAddressesAndShowsTheChosenOne() {
        val view = screen.requireView()
        val list = view.findViewById<SearchResultList>(R.id.global_search_result_list)
        view.findViewById<View>(R.id.welcome_search_label).performClick()
        view.findViewById<DefaultQueryView>(R.id.global_search_query).editText.setText("ny")
        await("results") { list.results().any { it is OsmSearchResult } }
        // each source gives at most 6: one place, three trips, six of the eight matching addresses
        assertEquals(listOf(1, 3, 6), listOf<(SearchResult) -> Boolean>({ it is SearchResultPlace }, { it is SearchResultTrip }, { it is OsmSearchResult }).map { f -> list.results().count(f) })

        list.choose { it.name == "Jezioro Nyskie" }
        await("place marker") { host.viewModel.searchPois.stateFlow.value.searchedPoi?.name == "Jezioro Nyskie" }
        awaitValue(true) { google.markers.any { it.position.latitude == 50.454 && it.position.longitude == 17.39 } }
        assertEquals("Jezioro Nyskie", view.findViewById<TextView>(R.id.label_text_view).text.toString())
        val action = view.findViewById<View>(R.id.label_action_view)
        // the close icon is read out as clearing, the search icon as searching
        assertEquals(view.context.getString(R.string.clear_2), action.contentDescription)
        action.performClick()
        await("cleared") { host.viewModel.searchPois.stateFlow.value.searchedPoi == null }
        // The description is turned into a String or null so that it can equal the resource text.
        awaitValue(view.context.getString(R.string.search)) { action.contentDescription?.toString() }

        view.findViewById<View>(R.id.welcome_search_label).performClick()
        view.findViewById<DefaultQueryView>(R.id.global_search_query).editText.setText("kolejowa 11")
        list.choose { it.name == "Dworzec PKP, ulica Kolejowa 11, Nysa" }
        await("address marker") { host.viewModel.searchPois.stateFlow.value.searchedPoi?.position?.latitude == 50.4793 }

        view.findViewById<View>(R.id.welcome_search_label).performClick()
        view.findViewById<DefaultQueryView>(R.id.global_search_query).editText.setText("otmuchowa")
        list.choose { it is SearchResultTrip }
        // Choosing a trip opens its route, which is checked by name.
        await("trip route") { route?.name == "Z Nysy do Otmuchowa" }
    }

    private fun panel() = FragmentFindRoutePannelBinding.bind(screen.requireView())
    /**
     * The status view is the result panel container's first child, bound again on each call.
     */
    private fun status() = FindRoutePanelStatusViewBinding.bind(panel().resultPanelContainer.getChildAt(0))

    @Test
    fun findRouteFromMyLocationToAPlaceOffersEachTypeAndReadyOpensTheChosenOne() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A GPS fix with time 1 at the point where the found route should start.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.4736; longitude = 17.3349; time = 1 })
        host.hud.mainMapFindingRoute.performClick()
        await("panel") { screen is AppFindRouteTopPanelFragment && screen.view != null }
        // the HUD sits below the panel, also after the app has been in the background
        await("hud below the panel") { host.hud.mapHudButtons.paddingTop > 0 }
        val belowPanel = host.hud.mapHudButtons.paddingTop
        // Pausing, stopping, restarting and resuming the activity must leave the HUD padding at
        // the same value.
        host.started.pause().stop()
        host.started.restart().resume()
        awaitValue(belowPanel) { host.hud.mapHudButtons.paddingTop }
        val list = panel().globalSearch.resultList
        panel().findRouteStartLabel.performClick()
        list.choose { it == SearchNavigationResult.Location.MyLocation }
        val states = mutableListOf<FindRoutePanelState?>()
        // The observer is added before the end is chosen, so the Loading state of that search is
        // recorded.
        host.topPanel.panelStateData.observeForever { states += it }
        panel().findRouteEndLabel.performClick()
        panel().globalSearch.queryView.editText.setText("zamek")
        list.choose { it.name == "Zamek w Otmuchowie" }

        await("routes found") { panel().resultPanelContainer.isVisible && status().walkType.isVisible && status().stateButton.isVisible }
        // City and touring bike types are offered, and the test type is hidden.
        assertTrue(status().bikeCity.isVisible && status().bikeTourist.isVisible && !status().bikeTest.isVisible)
        assertTrue(states.any { it is FindRoutePanelState.Loading })
        val walkText = status().stateText.text.toString()
        // A number, a unit, then a length in km with one decimal in parentheses.
        assertTrue(walkText, Regex("\\d+ .*\\(\\d+\\.\\d km\\)").matches(walkText))
        status().bikeCity.performClick()
        val bikeText = status().stateText.text.toString()
        assertTrue(bikeText != walkText && host.topPanel.selectedNavigationType == NavigationTypes.bike)
        status().stateButton.performClick()
        await("route detail") { route != null }
        // the route opened is the bike one picked, not the walk shown first
        assertEquals(bikeText, "${route!!.duration.toStringMinute()} (${route!!.length.toStringKmMetres()})")
        // The found route starts at the simulated location's latitude.
        assertEquals(50.4736, route!!.points.first().latitude, 1e-9)
        // its climbs and elevation chart come from the trail's altitudes: 190 m at the start, 210 m at the castle
        awaitValue("20 m") { host.detail.ascentValue.text.toString() }
        assertEquals(listOf(190f, 210f), host.detail.elevationChartView.data!!.getDataSetByIndex(0).values.let { listOf(it.first().y, it.last().y) })
    }

    @Test
    fun anUnreachableRouteServerShowsTheErrorAndRetryFindsTheRoute() {
        host.hud.mainMapFindingRoute.performClick()
        await("panel") { screen.view != null }
        // The port is kept so the server can start again where the app's base URL points.
        val port = server.port
        server.stop()
        // Applying a start, one stop and an end starts a route search while the server is down.
        host.topPanel.applyDescription(FindRoutePanelDataDescription(
            originalPoint = SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.4735, 17.3348), "A"),
            throughPoints = listOf(SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.4745, 17.3345), "C")),
            destinationPoint = SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.4751, 17.3364), "B"),
        ))
        await("error") { panel().resultPanelContainer.isVisible && status().stateButton.text == "Try again" }
        // The error leaves text in the status and hides the type choices.
        assertTrue(status().stateText.text.isNotBlank() && !status().typesLayout.isVisible)
        // Restarting on the same port makes the retry reach the server.
        server.start(port)
        status().stateButton.performClick()
        await("found after retry") { status().typesLayout.isVisible }
        // the panel describes its stop once, between the start and the end
        assertEquals(listOf("C"), host.topPanel.getFindRouteDataDescription()!!.throughPoints.map { it.name })
    }

    @Test
    fun filterConfirmReloadsPlacesAndTrails_backLeavesThemUnchanged() {
        host.hud.mainMapFilter.performClick()
        await("filter") { screen.view != null }
        // The filter's child fragments are taken in order: places first, trips second.
        val children = screen.childFragmentManager.fragments
        val places = FragmentMainMapPlaceFilterBinding.bind(children[0].requireView())
        val trips = FragmentMainMapTripFilterBinding.bind(children[1].requireView())
        // A range maximum above 1 shows the trip lengths have loaded.
        await("categories") { places.categoriesLayout.childCount > 0 && trips.mapTripRangePicker.valueTo > 1 }
        // a reset of the place categories finishes once they have loaded
        val placeFilter = host.activity.getViewModel<MainMapPlaceFilterViewModel>()
        placeFilter.resetCategories()
        // No child jobs remain right after resetCategories, so the reset leaves no work running.
        assertTrue(placeFilter.coroutineContext[Job]!!.children.none())
        places.placeModifiersClearButton.performClick()
        val rows = places.categoriesLayout
        // Parent rows are matched by their name text, and the single row named Przyroda gets its
        // checkbox ticked.
        await("rows") { (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.category_parent_name).text == "Przyroda" } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.findViewById<TextView>(R.id.category_parent_name).text == "Przyroda" }
            .findViewById<View>(R.id.category_parent_checkbox).performClick()
        val maxKm = trips.mapTripRangePicker.valueTo.toInt()
        trips.mapTripRangePicker.values = listOf(10f, maxKm.toFloat())
        FragmentMainMapFilterBinding.bind(screen.requireView()).confirmButton.performClick()
        // only the lake (nature) is left, and the trails of the two long trips
        awaitValue(listOf("Jezioro Nyskie")) { host.viewModel.poiMarkers.stateFlow.value.placePois.map { it.name } }
        // The range is held in metres: 10 km is 10 000 and the maximum is maxKm × 1000.
        assertTrue(host.viewModel.currentTripModifiers.toString(), host.viewModel.currentTripModifiers.contains(ItemModifier.DistanceRange(10_000, maxKm * 1000)))
        // Three of the four trails shown at first remain.
        awaitValue(3) { google.polylines.size }

        host.hud.mainMapFilter.performClick()
        await("filter again") { screen.view != null }
        // Back leaves the filter without confirming, so the three trails stay.
        host.activity.onBackPressed()
        await("closed") { screen !is MainMapFilterFragment }
        assertEquals(3, google.polylines.size)
    }
}
