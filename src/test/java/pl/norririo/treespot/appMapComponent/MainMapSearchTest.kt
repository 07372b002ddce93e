package pl.norririo.treespot.appMapComponent

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.google_engine.GoogleMapView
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
import pl.norririo.treespot.appMapComponent.configuration.MainMapModule
import pl.norririo.treespot.appMapComponent.databinding.FindRoutePanelStatusViewBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentFindRoutePannelBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapFilterBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapPlaceFilterBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapTripFilterBinding
import pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource.OsmSearchResult
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider
import pl.norririo.treespot.guideCommon.createGuideDatabase
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip

/** The overlays of the main map (welcome search, find-route panel, filter) on the guide database and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainMapSearchTest {
    private val server = StandInServer(File("src/test/server"))
    private lateinit var host: MainMapHost
    private lateinit var google: GoogleMap

    @Before
    fun setUp() {
        server.start()
        TreespotApplication.baseUrl = server.baseUrl
        createGuideDatabase()
        Core.appContext = RuntimeEnvironment.getApplication()
        loadKoinModules(listOf(MainMapModule(), module(override = true) {
            single { HttpClient(OkHttp) { install(JsonFeature) { serializer = KotlinxSerializer() } } }
            single {
                MapTileRepository(StandardMapTileFactory(), MapTileIds.standard, object : AmistadRasterTileUrlProvider {
                    override fun get(): String? = null
                })
            }
        }))
        val app = RuntimeEnvironment.getApplication()
        host = Robolectric.buildActivity(MainMapHost::class.java, Intent(app, MainMapHost::class.java).putExtra(MainMapHost.OVERLAY, true)).setup().get()
        host.map.requireView().findViewById<GoogleMapView>(R.id.map_view).postOnGoogleMap { google = it }
        host.viewModel.loadWithPolicy(CumulativeMapPolicy.createDefault(0))
        await("trails and places") { google.polylines.size == 4 && google.markers.isNotEmpty() }
    }

    @After
    fun tearDown() = server.stop()

    private fun await(what: String, condition: () -> Boolean) = idleUntil(what, condition)
    private val screen: Fragment get() = host.overlay.childFragmentManager.primaryNavigationFragment!!
    private val route: MapRoute? get() = host.viewModel.mapRoute.stateFlow.value.mapRoute

    private fun <T> awaitValue(expected: T, actual: () -> T) {
        runCatching { await("$expected") { actual() == expected } }.onFailure { assertEquals(expected, actual()) }
    }

    private fun SearchResultList.results() = itemAdapter.items.map { it.result }

    private fun SearchResultList.choose(matching: (SearchResult) -> Boolean) {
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
        view.findViewById<View>(R.id.label_action_view).performClick()
        await("cleared") { host.viewModel.searchPois.stateFlow.value.searchedPoi == null }

        view.findViewById<View>(R.id.welcome_search_label).performClick()
        view.findViewById<DefaultQueryView>(R.id.global_search_query).editText.setText("kolejowa 11")
        list.choose { it.name == "Dworzec PKP, ulica Kolejowa 11, Nysa" }
        await("address marker") { host.viewModel.searchPois.stateFlow.value.searchedPoi?.position?.latitude == 50.4793 }

        view.findViewById<View>(R.id.welcome_search_label).performClick()
        view.findViewById<DefaultQueryView>(R.id.global_search_query).editText.setText("otmuchowa")
        list.choose { it is SearchResultTrip }
        await("trip route") { route?.name == "Z Nysy do Otmuchowa" }
    }

    private fun panel() = FragmentFindRoutePannelBinding.bind(screen.requireView())
    private fun status() = FindRoutePanelStatusViewBinding.bind(panel().resultPanelContainer.getChildAt(0))

    @Test
    fun findRouteFromMyLocationToAPlaceOffersEachTypeAndReadyOpensTheChosenOne() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.4736; longitude = 17.3349; time = 1 })
        host.toggleFindingRoute()
        await("panel") { screen is pl.norririo.treespot.appMapComponent.features.findRoute.AppFindRouteTopPanelFragment && screen.view != null }
        val list = panel().globalSearch.resultList
        panel().findRouteStartLabel.performClick()
        list.choose { it == SearchNavigationResult.Location.MyLocation }
        val states = mutableListOf<FindRoutePanelState?>()
        host.topPanel.panelStateData.observeForever { states += it }
        panel().findRouteEndLabel.performClick()
        panel().globalSearch.queryView.editText.setText("zamek")
        list.choose { it.name == "Zamek w Otmuchowie" }

        await("routes found") { panel().resultPanelContainer.isVisible && status().walkType.isVisible && status().stateButton.isVisible }
        assertTrue(status().bikeCity.isVisible && status().bikeTourist.isVisible && !status().bikeTest.isVisible)
        assertTrue(states.any { it is FindRoutePanelState.Loading })
        val walkText = status().stateText.text.toString()
        assertTrue(walkText, Regex("\\d+ .*\\(\\d+\\.\\d km\\)").matches(walkText))
        status().bikeCity.performClick()
        val bikeText = status().stateText.text.toString()
        assertTrue(bikeText != walkText && host.topPanel.selectedNavigationType == NavigationTypes.bike)
        status().stateButton.performClick()
        await("route detail") { route != null }
        // the route opened is the bike one picked, not the walk shown first
        assertEquals(bikeText, "${route!!.duration.toStringMinute()} (${route!!.length.toStringKmMetres()})")
        assertEquals(50.4736, route!!.points.first().latitude, 1e-9)
    }

    @Test
    fun anUnreachableRouteServerShowsTheErrorAndRetryFindsTheRoute() {
        host.toggleFindingRoute()
        await("panel") { screen.view != null }
        server.stop()
        host.topPanel.applyDescription(FindRoutePanelDataDescription(
            originalPoint = SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.4735, 17.3348), "A"),
            destinationPoint = SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.4751, 17.3364), "B"),
        ))
        await("error") { panel().resultPanelContainer.isVisible && status().stateButton.text == "Try again" }
        assertTrue(status().stateText.text.isNotBlank() && !status().typesLayout.isVisible)
        server.start(java.net.URI(TreespotApplication.baseUrl).port)
        status().stateButton.performClick()
        await("found after retry") { status().typesLayout.isVisible }
    }

    @Test
    fun filterConfirmReloadsPlacesAndTrails_backLeavesThemUnchanged() {
        host.openFiltering()
        await("filter") { screen.view != null }
        val children = screen.childFragmentManager.fragments
        val places = FragmentMainMapPlaceFilterBinding.bind(children[0].requireView())
        val trips = FragmentMainMapTripFilterBinding.bind(children[1].requireView())
        await("categories") { places.categoriesLayout.childCount > 0 && trips.mapTripRangePicker.valueTo > 1 }
        places.placeModifiersClearButton.performClick()
        val rows = places.categoriesLayout
        await("rows") { (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.category_parent_name).text == "Przyroda" } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.findViewById<TextView>(R.id.category_parent_name).text == "Przyroda" }
            .findViewById<View>(R.id.category_parent_checkbox).performClick()
        val maxKm = trips.mapTripRangePicker.valueTo.toInt()
        trips.mapTripRangePicker.values = listOf(10f, maxKm.toFloat())
        FragmentMainMapFilterBinding.bind(screen.requireView()).confirmButton.performClick()
        // only the lake (nature) is left, and the trails of the two long trips
        awaitValue(listOf("Jezioro Nyskie")) { host.viewModel.poiMarkers.stateFlow.value.placePois.map { it.name } }
        assertTrue(host.viewModel.currentTripModifiers.toString(), host.viewModel.currentTripModifiers.contains(ItemModifier.DistanceRange(10_000, maxKm * 1000)))
        awaitValue(3) { google.polylines.size }

        host.openFiltering()
        await("filter again") { screen.view != null }
        host.onBackPressedDispatcher.onBackPressed()
        await("closed") { screen !is pl.norririo.treespot.appMapComponent.features.filter.shared.MainMapFilterFragment }
        assertEquals(3, google.polylines.size)
    }
}
