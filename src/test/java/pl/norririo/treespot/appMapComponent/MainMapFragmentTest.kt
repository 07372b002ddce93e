/*
 * Drives the main map activity through MainMapScreen and checks what a user sees after taps: a POI
 * marker gets selected, a trip opens from a trail tap, the route detail's chips and navigation
 * choices work, a found route is saved, and the HUD is spaced correctly. Every test starts from
 * setUp, which waits until the guide's four trails and its place markers are on the Google map.
 * Later polyline counts are read against that base of four. Started activities are read from the
 * application's shadow queue and removed from it as they are read.
 */
package pl.norririo.treespot.appMapComponent

import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail.MapRouteAction
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.powiat_nyski.navigation.getNavigationDestination
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/** The main map in its activity: trails, markers, HUD and route detail, on the guide database. */
@RunWith(RobolectricTestRunner::class)
class MainMapFragmentTest {
    private lateinit var screen: MainMapScreen

    @Before
    fun setUp() {
        screen = MainMapScreen()
        // Four trail polylines is the baseline; a drawn route trace makes it five.
        idleUntil("trails and places") { screen.google.polylines.size == 4 && screen.google.markers.isNotEmpty() }
    }

    private val route: MapRoute? get() = screen.route
    private val detail get() = screen.detail
    private fun chip(text: String) = screen.chip(text)
    /**
     * The end label is nested, so find_route_end_label is found first and its label_text_view
     * read; it exists only while the find-route screen is shown.
     */
    private fun endLabel() = screen.screen.requireView().findViewById<View>(R.id.find_route_end_label).findViewById<TextView>(R.id.label_text_view).text.toString()
    /**
     * Each call removes the intent it returns from the queue, so two calls in a row see two
     * different started activities, and with nothing started it gives null.
     */
    private fun nextStarted(): Intent? = shadowOf(screen.app).nextStartedActivity

    @Test
    fun mapShowsTrailsAndPlaceMarkersAndAPoiTapSelectsIt() {
        // The map engine and the Google map it draws on hold separate marker lists: engine markers
        // carry clusters as tags, while clicks go to Google markers.
        val engine = runBlocking { screen.map.mapView.waitForEngine() }
        // places and events share one cluster until the map zooms in on the town
        engine.updateCamera(CameraPositionUpdate.ToPointZoom(LatLngAlt.create(50.474, 17.334), 18.0))
        // A marker whose cluster holds one item is a single POI rather than a group.
        idleUntil("single markers") { engine.markers.any { (it.tag as? Cluster<*>)?.items?.size == 1 } }
        val poi = engine.markers.first { (it.tag as? Cluster<*>)?.items?.size == 1 }
        // Engine and Google markers are matched by exact latitude and longitude, so single fails
        // if no Google marker or more than one sits at that position.
        screen.google.clickMarker(screen.google.markers.single { it.position.latitude == poi.position.latitude && it.position.longitude == poi.position.longitude })
        idleUntil("guide item selected") { screen.viewModel.poiMarkers.stateFlow.value.selectedMarker != null }
    }

    @Test
    fun segmentTapOpensTripsCloudAndTripOpensItsRouteDetail_itsPoiOpensPlaceDetailOrFindRoute() {
        screen.openTripFromSegment()
        // Row 0 of the trips cloud is expected to be guide item 101, with POIs 1, 2 and 3 in that
        // order.
        assertEquals(101, (route!!.id as MapRoute.Id.Treespot).itemId.rawValue)
        assertEquals(route!!.name, detail.routeName.text.toString())
        assertEquals(route!!.length.toStringKmMetres(), detail.lengthValue.text.toString())
        assertEquals(listOf(1, 2, 3), route!!.pois.map { (it.identifier as MapRoutePoi.Id.TreespotItem).itemId.rawValue })
        // the route's trace is drawn over the trail network, with its flags
        idleUntil("route drawn") { screen.google.polylines.size == 5 }
        // panned away from the route, the HUD offers "return to route", which brings it back into view
        val engine = runBlocking { screen.map.mapView.waitForEngine() }
        engine.updateCamera(CameraPositionUpdate.ToPointZoom(LatLngAlt.create(50.2, 17.0), 15.0))
        val back = screen.hud.mainMapReturnToRouteButton
        // the button waits for the camera to rest a moment
        idleUntil("return button") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); back.visibility == View.VISIBLE && back.isClickable }
        // it sits above the half-expanded route sheet, where a tap reaches it
        val sheet = screen.activity.findViewById<View>(R.id.bottom_sheet)
        val at = IntArray(2)
        // sheet.top > 0 waits for layout; the button's bottom in window coordinates (at[1] plus
        // its height) must be no lower than the sheet's top in window coordinates.
        idleUntil("button above the sheet") { back.getLocationInWindow(at); sheet.top > 0 && at[1] + back.height <= IntArray(2).also(sheet::getLocationInWindow)[1] }
        // Touches go through the decor view at the button's centre, not through performClick, so
        // the window's own hit test must deliver them; a view lying over the button would take the
        // tap.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            screen.activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + back.width / 2f, at[1] + back.height / 2f, 0))
        }
        idleUntil("route in view") { !back.isClickable }
        // a first tap on a POI of the route selects it, a second opens its place detail
        detail.poiButton.performClick()
        idleUntil("poi list") { detail.poiList.findViewHolderForAdapterPosition(0) != null }
        // This first click only selects the POI; nothing is started until the second click.
        detail.poiList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil("poi selected") { screen.viewModel.mapRoute.stateFlow.value.selectedPoi == route!!.pois[0] }
        detail.poiList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val place = nextStarted()!!
        assertEquals(AppActivity::class.java.name, place.component!!.className)
        assertEquals(R.id.feature_place_detail, place.extras!!.getNavigationDestination())
        assertEquals(ItemId(1), place.extras!!.getItemId())
        // its cloud on the map: Navigate opens find route to it
        val names = ArrayList<View>().apply { screen.map.requireView().findViewsWithText(this, route!!.pois[0].name, View.FIND_VIEWS_WITH_TEXT) }
        val cloud = names.single { it.id == R.id.name && it.isShown }.parent as View
        // a route's POI is not offered as a stop to add
        assertFalse(cloud.findViewById<View>(R.id.find_route_add_stop_button).isShown)
        cloud.findViewById<View>(R.id.navigate_button).performClick()
        // The view is awaited as well as the destination, because the destination changes before
        // the fragment has a view.
        idleUntil("find route to the poi") { screen.destination == R.id.mainMapFindRouteFragment && screen.screen.view != null }
        idleUntil("poi as the end") { endLabel() == "Bazylika św. Jakuba i św. Agnieszki" }
    }

    private val poiList get() = detail.poiList

    /**
     * The RecyclerView binds only rows on screen, so the list is scrolled first and the holder
     * awaited before its view is used.
     */
    private fun poiRow(i: Int): View {
        poiList.scrollToPosition(i)
        idleUntil("row $i") { poiList.findViewHolderForAdapterPosition(i) != null }
        return poiList.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** A tap on an unselected row selects its POI; the row changes once the list's animations end. */
    private fun tapPoi(i: Int) {
        poiRow(i).performClick()
        // One second of looper time lets the item animations end before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun aTappedPoiIsHighlightedAfterAnotherTripWithFewerPoisOpens_itsRowShowsOnlyItsOwnPhoto() {
        screen.openTripFromSegment()
        detail.poiButton.performClick()
        tapPoi(2)
        assertTrue(poiList.itemAdapter.items[2].isSelected)
        screen.activity.onBackPressed()
        idleUntil("closed") { route == null }
        // the trip to Otmuchów on the same trail, with two POIs
        screen.openTripFromSegment(1)
        idleUntil("its POIs") { poiList.itemAdapter.items.size == 2 }
        tapPoi(1)
        // The new list has two items, so the earlier selection at index 2 must not carry over;
        // only the tapped index 1 is selected.
        assertEquals(listOf(false, true), poiList.itemAdapter.items.map { it.isSelected })
        // the castle has no photo, though its row may have shown another POI's
        assertNull(poiRow(1).findViewById<ImageView>(R.id.item_image).drawable)
    }

    @Test
    fun chipsFavouriteShareAndDownloadGpx() {
        // Robolectric's media store takes only the types MimeTypeMap knows (a device's Downloads takes any)
        shadowOf(MimeTypeMap.getSingleton()).run { clearMappings(); addExtensionMimeTypeMapping("gpx", "application/gpx+xml") }
        screen.openTripFromSegment()
        chip("Favourite").performClick()
        // The chip is rebuilt with new text; runCatching turns chip's failure to find it into
        // another round, and the container still holds four chips.
        idleUntil("favourite chip flips") { detail.actionContainer.childCount == 4 && runCatching { chip("Added to favourites") }.isSuccess }
        assertTrue(runBlocking { FavouritesRepository().contains(101) })

        chip("Share").performClick()
        // Share starts a chooser, and the share intent itself is inside it under EXTRA_INTENT.
        val share = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/item/101"))

        chip("Download GPX").performClick()
        idleUntil("gpx saved") { ShadowToast.getTextOfLatestToast() == screen.app.getString(R.string.saved_in_download_directory) }
        // single requires the download to insert exactly one row through the content resolver.
        val saved = shadowOf(screen.activity.contentResolver).insertStatements.single().contentValues
        assertEquals("${route!!.name}.gpx", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("application/gpx+xml", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }

    @Test
    fun navigateToTheStartOrEndOpensFindRouteWithThatPoint_googleMapsGetsTheStart() {
        screen.openTripFromSegment()
        val points = route!!.points
        // Picker rows 1 and 2 open find route with the route's first or last point as the end,
        // shown as formatted coordinates.
        for ((row, point) in listOf(1 to points.first(), 2 to points.last())) {
            screen.navigate(row)
            idleUntil("find route") { screen.destination == R.id.mainMapFindRouteFragment && screen.screen.view != null }
            idleUntil("point") { endLabel() == point.toGeographicCoordinateFormat() }
            // back closes the panel and reopens the route
            screen.activity.onBackPressed()
            idleUntil("route again") { screen.destination == R.id.emptyFragment && route != null }
        }
        screen.navigate(3)
        // peek leaves the intent queued, so nextStarted below still returns it.
        idleUntil("google maps") { shadowOf(screen.app).peekNextStartedActivity() != null }
        val maps = nextStarted()!!
        assertEquals("com.google.android.apps.maps", maps.`package`)
        assertEquals("google.navigation:q=${points.first().latitude},${points.first().longitude}", maps.dataString)
    }

    @Test
    fun foundRouteIsSavedUnderANewNameAndBackClosesIt() {
        screen.openTripFromSegment()
        // The copy gets a Designated id and only the Save action, so a Save chip appears on the
        // detail.
        val found = route!!.copy(id = MapRoute.Id.Designated("d1"), actions = listOf(MapRouteAction.Save))
        screen.viewModel.mapRouteLoaded(found)
        idleUntil("found route") { runCatching { chip("Save") }.isSuccess }
        chip("Save").performClick()
        idleUntil("save dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.route_name).text = "Wieczorny spacer"
        dialog.findViewById<TextView>(R.id.route_description).text = "Po rynku"
        dialog.findViewById<View>(R.id.save_button).performClick()
        idleUntil("renamed") { route?.name == "Wieczorny spacer" }
        assertTrue(route!!.id is MapRoute.Id.Saved && route!!.description == "Po rynku")
        idleUntil("detail renamed") { detail.routeName.text.toString() == "Wieczorny spacer" }

        screen.activity.onBackPressed()
        // After saving, back drops the route and returns to the welcome screen.
        idleUntil("closed") { route == null && screen.destination == R.id.mainMapWelcomeFragment }
    }

    @Test
    fun hudButtonsSitAboveThePanels() {
        // the welcome screen's search bar
        val search = screen.screen.requireView().findViewById<View>(R.id.global_search)
        // height > 0 waits for layout before the padding is compared with the search bar's height.
        idleUntil("hud padding") { search.height > 0 && screen.hud.mapHudButtons.paddingTop == search.height }
    }
}
