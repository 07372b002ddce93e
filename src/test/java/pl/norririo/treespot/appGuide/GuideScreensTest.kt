/*
 * Runs the guide app's screens end to end in Robolectric, opening each one through AppNavigation
 * and polling with waitFor while data arrives from another thread. The tests cover filtering,
 * searching and opening a place, with its link, map handoff and favourite toggle. They also cover
 * the tourist badges article, the event list with its filter and detail, and the drawer's map
 * item. waitFor, openApp and awaitGuideData are shared with the other guide tests in this package.
 */
package pl.norririo.treespot.appGuide

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomappbar.BottomAppBar
import android.view.ViewGroup
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.destination.Destination
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.library.info_pager_library.VerticalInfoPager
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.openApp as openAppController
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.event.list.EventList
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryHandler
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class GuideScreensTest {

    @Test
    fun placesListFilterDetailAndFavourite() {
        val activity = openApp { openPlaces() }
        val list = { activity.findViewById<PlaceList>(R.id.place_list_recycler_view) }
        waitFor { list().items.size == 5 }

        activity.findViewById<View>(R.id.list_filter_button).performClick()
        // The filter screen fills its category checkboxes once the categories have loaded, five of
        // them.
        waitFor { activity.findViewById<LinearLayout>(R.id.place_modifiers_categories).childCount == 5 }
        activity.findViewById<LinearLayout>(R.id.place_modifiers_categories).children
            .filterIsInstance<CheckBox>().single { it.text == "Fontanny i wieże" }.isChecked = true
        activity.findViewById<View>(R.id.place_modifiers_confirm).performClick()
        // Confirming the "Fontanny i wieże" category is expected to leave only the places with ids
        // 2 and 3.
        waitFor { list().items.map { it.id.rawValue }.toSet() == setOf(2, 3) }
        assertEquals("Filtry: 1", activity.findViewById<TextView>(R.id.list_filter_text).text)

        val search = activity.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView
        // Setting the query without submitting it is enough for the list to narrow, with case and
        // diacritics ignored.
        search.setQuery("WIEZA", false)
        waitFor { list().items.map { it.name } == listOf("Wieża Wrocławska") }

        // The holder for row 0 exists only after the list has laid out its new contents, so the
        // click waits for it.
        waitFor { list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.findViewById<TextView>(R.id.item_detail_name)?.text == "Wieża Wrocławska" }
        waitFor { activity.findViewById<TripList>(R.id.place_related_trips).itemAdapter.itemCount == 2 }
        assertTrue(activity.findViewById<TextView>(R.id.place_description).text.contains("brama"))
        activity.findViewById<View>(R.id.info_www).performClick()
        assertEquals("https://nysa.example/wieza", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.info_map).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // MainMapFeatureEntryHandler reads the started intent. The cast requires the intent to
        // carry a load policy, and that policy must load places only.
        val policy = (MainMapFeatureEntryHandler().check(shadowOf(activity).nextStartedActivity) as MainMapFeatureEntryPoint.WithPolicy).policy
        assertEquals(listOf(CumulativeMapLoadPolicy.Places::class), policy.loadPolicies.map { it::class })
        val detail = activity.supportFragmentManager.findFragmentById(R.id.app_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
        // The photo pager sits in the detail fragment's own child fragment manager, so the lookup
        // goes through the nav host and its primary navigation fragment.
        waitFor { detail.childFragmentManager.findFragmentById(R.id.place_photo_pager_container) != null }

        val favourites = GlobalContext.get().get<FavouritesRepository>()
        activity.findViewById<FavouritesView>(R.id.place_favourites_button).performClick()
        // Each click toggles both the stored favourite for place 3 and the button's state; both
        // are polled together, so the test waits until storage and button agree.
        waitFor { runBlocking { favourites.contains(3) } && activity.findViewById<FavouritesView>(R.id.place_favourites_button).isFavourite }
        activity.findViewById<FavouritesView>(R.id.place_favourites_button).performClick()
        waitFor { !runBlocking { favourites.contains(3) } && !activity.findViewById<FavouritesView>(R.id.place_favourites_button).isFavourite }
    }

    @Test
    fun touristBadgesOpenTheirArticle() {
        val activity = openApp { openTouristBadges() }
        // Opening tourist badges is expected to show a detail titled with the article's name.
        waitFor { activity.findViewById<TextView>(R.id.item_detail_name)?.text == "Odznaki turystyczne" }
    }

    @Test
    fun eventListRowShowsDatesAndPlace() {
        // A DestinationCreator returning the events feature destination opens the event list
        // through the general navigation entry.
        val activity = openApp { navigateWithCreator(object : DestinationCreator { override fun navigate() = listOf(Destination(R.id.feature_events)) }) }
        val events = { activity.findViewById<EventList>(R.id.event_list_recycler_view) }
        waitFor { events().items.size == 2 }
        activity.findViewById<View>(R.id.list_filter_button).performClick()
        val categories = { activity.findViewById<LinearLayout>(R.id.place_modifiers_categories).children.filterIsInstance<CheckBox>().toList() }
        // The event filter reuses the place modifier layout but lists the event categories.
        waitFor { categories().map { it.text.toString() } == listOf("Wydarzenia", "Jarmarki", "Koncerty") }
        categories().single { it.text == "Koncerty" }.isChecked = true
        activity.findViewById<View>(R.id.place_modifiers_confirm).performClick()
        // Only event 301 is expected under "Koncerty"; waiting for its holder lets the later click
        // find row 0.
        waitFor { events().items.map { it.id.rawValue } == listOf(301) && events().findViewHolderForAdapterPosition(0) != null }
        assertEquals("Filtry: 1", activity.findViewById<TextView>(R.id.list_filter_text).text)
        // the bottom bar's filter item opens the same filter, which keeps the choice
        activity.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.performIdentifierAction(R.id.app_bar_filter, 0)
        waitFor { categories().filter { it.isChecked }.map { it.text.toString() } == listOf("Koncerty") }
        // Back leaves the filter screen; the list behind it keeps the concert filter.
        activity.onBackPressed()
        waitFor { events().findViewHolderForAdapterPosition(0) != null }
        events().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.findViewById<TextView>(R.id.event_name)?.text == "Koncert na Rynku" }
        // texts() gathers every TextView text under the pager, so the date range is found on
        // whichever page holds it; a one-day event shows its date once.
        assertTrue(activity.findViewById<VerticalInfoPager>(R.id.event_info_pager).texts().contains("20.06.2026, 18:00 – 22:00"))
        waitFor { activity.findViewById<PlaceList>(R.id.event_related_places).items.map { it.name } == listOf("Fontanna Trytona") }
    }

    @Test
    fun listsMenuOpensTheDrawerWhoseMapItemOpensTheMap() {
        val activity = openApp { openPlaces() }
        activity.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_drawer, 0)
        val drawer = activity.findViewById<DrawerLayout>(R.id.app_drawer_layout)
        // the slide runs in computeScroll, which drawing calls
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); drawer.computeScroll() }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        activity.findViewById<View>(R.id.drawer_map).performClick()
        // The map item starts the main map activity and finishes the activity hosting the lists.
        assertEquals(MainMapFeatureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

/**
 * Collects texts depth first, in child order; a view that is neither a TextView nor a ViewGroup
 * gives an empty list.
 */
private fun View.texts(): List<String> =
    if (this is TextView) listOf(text.toString()) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } }.orEmpty()

/** Waits, running the main looper, until the condition holds; the database works on its own thread. */
internal fun waitFor(condition: () -> Boolean) {
    // Up to 400 rounds with a 25 ms sleep each, where a condition that throws counts as false.
    // After the last round the condition is checked once more, so the test fails with "condition
    // not met", or with the condition's own exception if it throws.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (runCatching(condition).getOrDefault(false)) return
        Thread.sleep(25)
    }
    assertTrue("condition not met", condition())
}

/** Opens a screen as the app does: AppNavigation from outside an activity starts AppActivity. */
internal fun openApp(open: AppNavigation.() -> Unit): AppActivity {
    // The database must answer before the activity starts, so screens never open on a failing
    // repository.
    awaitGuideData()
    return openAppController(open).get()
}

/**
 * Polls until getPlaces with no modifiers completes without throwing, which every guide test waits
 * for before reading places.
 */
internal fun awaitGuideData() =
    waitFor { runCatching { runBlocking { GlobalContext.get().get<PlaceRepository>().getPlaces(emptyList()) } }.isSuccess }
