package pl.norririo.treespot.appMapComponent

import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.StandardMapTileFactory
import pl.norririo.framework.core.init.Core
import pl.norririo.google_engine.GoogleMapView
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.ExternalPaddings
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.paddings.PaddingKey
import pl.norririo.treespot.appMapComponent.databinding.FragmentMainMapHudBinding
import pl.norririo.treespot.appMapComponent.databinding.FragmentMapRouteBinding
import pl.norririo.treespot.appMapComponent.features.map.MainMapAndroidViewModel
import pl.norririo.treespot.appMapComponent.features.map.MainMapFeatureEvent
import pl.norririo.treespot.appMapComponent.features.map.hud.MainMapHudViewModel
import pl.norririo.treespot.appMapComponent.features.map.segments.SegmentProvider
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.application_core.action.ActionView
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider
import pl.norririo.treespot.guideCommon.createGuideDatabase
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/** The main map with its HUD and route detail, on the guide database. */
@RunWith(RobolectricTestRunner::class)
class MainMapFragmentTest {
    private lateinit var host: MainMapHost
    private lateinit var google: GoogleMap

    @Before
    fun setUp() {
        createGuideDatabase()
        Core.appContext = RuntimeEnvironment.getApplication()
        loadKoinModules(module {
            single {
                MapTileRepository(StandardMapTileFactory(), MapTileIds.standard, object : AmistadRasterTileUrlProvider {
                    override fun get(): String? = null
                })
            }
            single { SegmentProvider(get()) }
            factory { MainMapAndroidViewModel(get(), get(), get(), get(), get(), get(), get()) }
            factory { MainMapHudViewModel(get()) }
            factory { UserLocationViewModel(get()) }
        })
        host = Robolectric.buildActivity(MainMapHost::class.java).setup().get()
        host.map.requireView().findViewById<GoogleMapView>(R.id.map_view).postOnGoogleMap { google = it }
        host.viewModel.loadWithPolicy(CumulativeMapPolicy.createDefault(0))
        await("trails and places") { google.polylines.isNotEmpty() && google.markers.isNotEmpty() }
    }

    private fun await(what: String, condition: () -> Boolean) = idleUntil(what, condition)

    private val route: MapRoute? get() = host.viewModel.mapRoute.stateFlow.value.mapRoute
    private val detail get() = FragmentMapRouteBinding.bind(host.detail.requireView())
    private fun chip(text: String) =
        (0 until detail.actionContainer.childCount).map { detail.actionContainer.getChildAt(it).findViewById<Chip>(R.id.chip) }
            .single { it.text == text }

    private fun openTripFromSegment() {
        google.clickMap(LatLng(50.4745, 17.3345))
        val trips = host.map.requireView().findViewById<LinearLayout>(R.id.trip_container)
        await("trips cloud") { trips.childCount > 0 }
        trips.getChildAt(0).performClick()
        await("route detail") { detail.routeName.text.isNotEmpty() }
    }

    @Test
    fun mapShowsTrailsAndPlaceMarkersAndAPoiTapSelectsIt() {
        assertEquals(4, google.polylines.size)
        val engine = runBlocking { host.map.mapView.waitForEngine() }
        // places and events share one cluster until the map zooms in on the town
        engine.updateCamera(CameraPositionUpdate.ToPointZoom(LatLngAlt.create(50.474, 17.334), 18.0))
        await("single markers") { engine.markers.any { (it.tag as? Cluster<*>)?.items?.size == 1 } }
        val poi = engine.markers.first { (it.tag as? Cluster<*>)?.items?.size == 1 }
        google.clickMarker(google.markers.single { it.position.latitude == poi.position.latitude && it.position.longitude == poi.position.longitude })
        await("guide item selected") { host.viewModel.poiMarkers.stateFlow.value.selectedMarker != null }
        assertTrue(host.events.any { it is MainMapFeatureEvent.GuideItemClicked })
    }

    @Test
    fun segmentTapOpensTripsCloudAndTripOpensItsRouteDetail() {
        openTripFromSegment()
        assertEquals(101, (route!!.id as MapRoute.Id.Treespot).itemId.rawValue)
        assertEquals(route!!.name, detail.routeName.text.toString())
        assertEquals(route!!.length.toStringKmMetres(), detail.lengthValue.text.toString())
        assertEquals(listOf(1, 2, 3), route!!.pois.map { (it.identifier as pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi.Id.TreespotItem).itemId.rawValue })
        // a first tap on a POI of the route selects it, a second asks for its detail
        detail.poiButton.performClick()
        await("poi list") { detail.poiList.findViewHolderForAdapterPosition(0) != null }
        detail.poiList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await("poi selected") { host.viewModel.mapRoute.stateFlow.value.selectedPoi == route!!.pois[0] }
        detail.poiList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await("poi detail") { host.events.any { it is MainMapFeatureEvent.PoiDetailRequested && it.poi == route!!.pois[0] } }
        // the route's trace is drawn over the trail network, with its flags
        await("route drawn") { google.polylines.size == 5 }
        // the HUD learns the route's camera for "return to route"
        val hud = FragmentMainMapHudBinding.bind(host.supportFragmentManager.fragments[1].requireView())
        await("return button") { hud.mainMapReturnToRouteButton.visibility == android.view.View.VISIBLE }
    }

    @Test
    fun chipsFavouriteDownloadShareAndNavigate() {
        openTripFromSegment()
        chip("Favourite").performClick()
        await("favourite chip flips") { detail.actionContainer.childCount == 4 && runCatching { chip("Added to favourites") }.isSuccess }
        assertTrue(runBlocking { FavouritesRepository().contains(101) })

        chip("Share").performClick()
        await("share") { host.events.any { it is MainMapFeatureEvent.ShareItem && it.id == ItemId(101) } }

        chip("Download GPX").performClick()
        await("gpx saved") { shadowOf(host.contentResolver).insertStatements.isNotEmpty() }
        val saved = shadowOf(host.contentResolver).insertStatements.single().contentValues
        assertEquals("${route!!.name}.gpx", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("application/gpx+xml", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE))

        chip("Navigate").performClick()
        await("picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val rows = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.action_container)
        assertEquals(4, rows.childCount)
        (rows.getChildAt(0) as ActionView).performClick()
        await("navigation started") { host.events.any { it is MainMapFeatureEvent.StartNavigation } }
    }

    @Test
    fun foundRouteIsSavedUnderANewNameAndBackClosesIt() {
        openTripFromSegment()
        val found = route!!.copy(id = MapRoute.Id.Designated("d1"), actions = listOf(pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail.MapRouteAction.Save))
        host.viewModel.mapRouteLoaded(found)
        await("found route") { runCatching { chip("Save") }.isSuccess }
        chip("Save").performClick()
        await("save dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.route_name).text = "Wieczorny spacer"
        dialog.findViewById<TextView>(R.id.route_description).text = "Po rynku"
        dialog.findViewById<android.view.View>(R.id.save_button).performClick()
        await("renamed") { route?.name == "Wieczorny spacer" }
        assertTrue(route!!.id is MapRoute.Id.Saved && route!!.description == "Po rynku")
        await("detail renamed") { detail.routeName.text.toString() == "Wieczorny spacer" }

        host.onBackPressedDispatcher.onBackPressed()
        await("closed") { route == null && host.events.any { it is MainMapFeatureEvent.MapRouteDetailClosed } }
    }

    @Test
    fun hudButtonsSitBelowTheInsetsAndPanels() {
        val hud = FragmentMainMapHudBinding.bind(host.supportFragmentManager.fragments[1].requireView())
        host.paddings.requestAdditional(ExternalPaddings(top = 30), PaddingKey("insets"))
        host.paddings.requestAdditional(ExternalPaddings(bottom = 200), PaddingKey("mapRoute"))
        await("hud padding") { hud.mapHudButtons.paddingTop == 30 && hud.mapHudButtons.paddingBottom == 200 }
    }
}
