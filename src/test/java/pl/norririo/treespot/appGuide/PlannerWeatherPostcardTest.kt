/*
 * Drives the guide app under Robolectric through the planner, weather and postcard screens,
 * checking what each screen shows and what it hands on to other activities. Each test opens the
 * app at one screen through start, which stores the activity that view, shown and fragments then
 * read, so activity must be reassigned whenever the app is reopened or recreated. Favourites are
 * read from the repository held by the global Koin container, so tests can seed and check the
 * planner without using the UI. The postcard tests first register shadow cameras and grant the
 * camera permission through startPostcard.
 */
package pl.norririo.treespot.appGuide

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_weather_library.Api
import pl.norririo.library.android_weather_library.screen.WeatherFragment
import pl.norririo.stubs.server.StandInServer
import pl.norririo.treespot.appGuide.postcard.CameraPreview
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.openApp as openAppController
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryHandler
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class PlannerWeatherPostcardTest {
    /**
     * Set by start or by the weather test; every lookup helper reads it, so a recreated activity
     * has to be stored here before its views are checked.
     */
    private lateinit var activity: AppActivity
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private fun shown(id: Int) = view<View>(id).visibility == View.VISIBLE
    /**
     * A getter, so the repository is fetched from the global Koin container on each use rather
     * than captured once.
     */
    private val favourites get() = GlobalContext.get().get<FavouritesRepository>()
    /**
     * Flattens the whole fragment tree depth first, each fragment followed by everything nested in
     * its child manager, so nested screens such as the weather fragment are found wherever they
     * sit.
     */
    private fun fragments(manager: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Opens the app at the screen chosen by the navigation lambda and keeps the resulting activity
     * for the lookup helpers.
     */
    private fun start(open: AppNavigation.() -> Unit) {
        activity = openApp(open)
    }

    @Test
    fun plannerListsPlacesAndTripsInTabsRemovesAndOpensTheMap() {
        start { openPlaceDetail(ItemId(2)) }
        waitFor { view<TextView>(R.id.item_detail_name).text == "Fontanna Trytona" }
        // Place 2 is added through its detail screen button; the condition holds once the
        // repository reports it stored.
        view<FavouritesView>(R.id.place_favourites_button).performClick()
        waitFor { runBlocking { favourites.contains(2) } }
        // Trip 102 goes straight into the repository, so the planner opens with one place and one
        // trip.
        runBlocking { favourites.add(102) }

        activity.appNavigation.openFavourites()
        waitFor { view<PlaceList>(R.id.favourites_place_list).items.map { it.name } == listOf("Fontanna Trytona") }
        // Tab index 1 holds the trips; selecting it must show the trip list and hide the place
        // list.
        view<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        waitFor { view<TripList>(R.id.favourites_trip_list).items.map { it.name } == listOf("Rowerem wokół Jeziora Nyskiego") }
        assertEquals(1, view<TabLayout>(R.id.tab_layout).selectedTabPosition)
        assertTrue(shown(R.id.favourites_trip_list) && !shown(R.id.favourites_place_list))

        // back from another screen, the planner reloads the trips and selects their tab
        activity.appNavigation.openPlaceDetail(ItemId(1))
        waitFor { view<TextView>(R.id.item_detail_name)?.text == "Bazylika św. Jakuba i św. Agnieszki" }
        // Returning must bring back the trip tab as selected rather than the places tab.
        activity.onBackPressed()
        waitFor { view<TripList>(R.id.favourites_trip_list)?.items?.size == 1 && shown(R.id.favourites_trip_list) }
        assertEquals(1, view<TabLayout>(R.id.tab_layout).selectedTabPosition)

        // The map action starts another activity; its intent must decode to a WithPolicy entry
        // point, otherwise the cast throws.
        view<CollapsingListToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_map, 0)
        val loads = (MainMapFeatureEntryHandler().check(shadowOf(activity).nextStartedActivity) as MainMapFeatureEntryPoint.WithPolicy).policy.loadPolicies
        // Both item kinds are loaded, places first, each limited to favourites only.
        assertEquals(listOf(CumulativeMapLoadPolicy.Places::class, CumulativeMapLoadPolicy.Trip::class), loads.map { it::class })
        assertTrue(loads.all { it.modifiers == listOf(ItemModifier.Favourites) })

        val list = view<TripList>(R.id.favourites_trip_list)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // ItemTouchHelper attaches itself as an item decoration, so the decorations are searched;
        // single fails unless exactly one helper is attached.
        val helper = (0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<ItemTouchHelper>().single()
        // The callback is read by reflection from the helper's private field, so the swipe handler
        // can be called directly instead of simulating a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // Removing the only trip empties the tab: the empty message replaces the list, and only
        // place 2 is left in the repository.
        waitFor { shown(R.id.fav_empty_message) && !shown(R.id.favourites_trip_list) }
        assertEquals("Nie dodano jeszcze tras do planera", view<TextView>(R.id.fav_empty_message).text)
        assertEquals(listOf(2), runBlocking { favourites.getIds() })
    }

    @Test
    fun emptyPlannerShowsItsTextAndNoMap() {
        // No favourites are added before the planner opens; the expected text is the places tab's
        // empty message, and the map action must be hidden.
        start { openFavourites() }
        waitFor { shown(R.id.fav_empty_message) }
        assertEquals("Nie dodano jeszcze miejsc do planera", view<TextView>(R.id.fav_empty_message).text)
        assertFalse(view<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_map).isVisible)
    }

    @Test
    fun weatherShowsTheForecastForTheRegionCentreFromTheServer() {
        val server = StandInServer(File("src/test/server")).start()
        try {
            // The base URL is set before the guide data is awaited and the app opened, since the
            // forecast URL checked below must start with it.
            TreespotApplication.baseUrl = server.baseUrl
            awaitGuideData()
            val controller = openAppController { openWeather() }
            activity = controller.get()
            // Both lambdas search again on each call, since the fragment and its views are
            // replaced when the screen is left or the activity recreated; singleOrNull gives null
            // when there is no weather fragment or more than one.
            val weather = { fragments().filterIsInstance<WeatherFragment>().singleOrNull() }
            // The first child of the fragment's root view holds one row per day, and five rows are
            // expected.
            val days = { (weather()?.view as? android.view.ViewGroup)?.getChildAt(0) as? LinearLayout }
            waitFor { days()?.childCount == 5 }
            // Locale.US fixes the digits and pattern, so the first row must begin with the current
            // date written as year-month-day.
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            assertTrue((days()!!.getChildAt(0) as TextView).text.startsWith(today))
            // The Api travels in the fragment arguments under the key api; forecastUrl is checked
            // for a fixed date, so the expected string does not depend on the day the test runs.
            val api = weather()!!.requireArguments().getSerializable("api") as Api
            val june20 = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-06-20")!!
            assertEquals("${server.baseUrl}weather/forecast?lat=50.481065&lng=17.335685&date=2026-06-20", api.forecastUrl(june20))

            // the forecast goes with its screen: not shown under another one, once again on return and after a recreation
            activity.appNavigation.openPlaceDetail(ItemId(1))
            waitFor { view<TextView>(R.id.item_detail_name)?.text == "Bazylika św. Jakuba i św. Agnieszki" }
            // Under the place detail screen no weather fragment may be resumed, though one may
            // still exist in the back stack.
            assertTrue(fragments().none { it is WeatherFragment && it.isResumed })
            activity.onBackPressed()
            waitFor { days()?.childCount == 5 }
            // recreate gives a new activity instance, which must be stored so the lookups target
            // it.
            activity = controller.recreate().get()
            waitFor { days()?.childCount == 5 }
        } finally {
            server.stop()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun postcardTakesAPhotoFramesItSavesAndShares() {
        // Camera 0 faces back and camera 1 faces front.
        startPostcard(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT)
        waitFor { view<android.widget.FrameLayout>(R.id.camera_preview).getChildAt(0) is CameraPreview }
        // Sharing stays hidden until a photo exists.
        assertFalse(shown(R.id.share_button))
        view<View>(R.id.take_a_photo_button).performClick()
        waitFor { view<ImageView>(R.id.camera_photo).drawable != null }
        assertTrue(!shown(R.id.take_a_photo_button) && shown(R.id.retake_a_photo_button) && shown(R.id.share_button))

        // the shadow camera's frames are blank: paint the taken photo as a camera would have
        (view<ImageView>(R.id.camera_photo).drawable as BitmapDrawable).bitmap.eraseColor(Color.BLUE)
        view<View>(R.id.share_button).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The started activity is a chooser that wraps the actual ACTION_SEND intent in
        // EXTRA_INTENT, which is unwrapped here.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://pl.norririo.treespot.powiat_nyski/cache/images/image.png", uri.toString())

        // The postcard is read back from images/image.png under cacheDir, the file the shared
        // content URI points to, and decoded into a bitmap.
        val postcard = File(activity.cacheDir, "images/image.png").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val square = view<View>(R.id.camera_preview)
        assertEquals(view<View>(R.id.root).width, postcard.width)
        val flamingo = ContextCompat.getColor(activity, R.color.flamingo)
        // Two pixels below the top of the preview square the flamingo frame colour is expected
        // over the photo's edge, while the square's centre shows the blue photo; for a square 400
        // wide with top 100 and height 400, the points checked are (200, 102) and (200, 300).
        assertEquals(flamingo, postcard.getPixel(square.width / 2, square.top + 2))
        assertEquals(Color.BLUE, postcard.getPixel(square.width / 2, square.top + square.height / 2))
    }

    @Test
    fun postcardHoldsOneCameraWhileShownAndReleasesItWhenLeft() {
        startPostcard(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT)
        val frame = { view<FrameLayout>(R.id.camera_preview) }
        waitFor { frame().getChildAt(0) is CameraPreview }
        // The camera held by the first preview is kept so its release can be checked after the
        // screen is left.
        val first = frame().camera()
        activity.appNavigation.openPlaceDetail(ItemId(1))
        waitFor { view<TextView>(R.id.item_detail_name)?.text == "Bazylika św. Jakuba i św. Agnieszki" }
        // Leaving the postcard for another screen must release the camera.
        assertTrue(shadowOf(first).isReleased)

        activity.onBackPressed()
        // Back on the postcard, a new preview must hold an unreleased camera, and taking a photo
        // must still work with it.
        waitFor { frame()?.getChildAt(0) is CameraPreview }
        assertFalse(shadowOf(frame().camera()).isReleased)
        view<View>(R.id.take_a_photo_button).performClick()
        waitFor { view<ImageView>(R.id.camera_photo).drawable != null }
    }

    @Test
    fun postcardWithoutAFrontCameraSaysSoAndTakesNoPhoto() {
        // Only a back camera with id 0 is registered, so opening the camera fails and a toast
        // reports it.
        startPostcard(Camera.CameraInfo.CAMERA_FACING_BACK)
        waitFor { ShadowToast.getTextOfLatestToast() == "Failed to open camera" }
        view<View>(R.id.take_a_photo_button).performClick()
        // The main looper runs until idle so work posted by the click has finished; then the
        // take-photo button stays, sharing stays hidden and no photo is set.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(shown(R.id.take_a_photo_button) && !shown(R.id.share_button))
        assertEquals(null, view<ImageView>(R.id.camera_photo).drawable)
    }

    /** A device with these cameras (ids in order), the camera permission granted, on the postcard. */
    private fun startPostcard(vararg facings: Int) {
        ShadowCamera.clearCameraInfo()
        facings.forEachIndexed { id, facing -> ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing }) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        start { openPostcard() }
    }

    /** The camera of the only preview in the frame. */
    private fun FrameLayout.camera(): Camera {
        assertEquals(1, childCount)
        return CameraPreview::class.java.getDeclaredField("mCamera").apply { isAccessible = true }.get(getChildAt(0)) as Camera
    }
}
