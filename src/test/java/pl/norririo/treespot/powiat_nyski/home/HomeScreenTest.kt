/*
 * Drives the home screen of SingleStackIntroActivity through its recommended rows, shortcuts,
 * drawer, search and settings. Before each test, launch() runs the splash until it starts the
 * intro and then builds the intro from that intent. Each tap is followed by opened(), which takes
 * the next activity the intro started and turns it into a string, so a test can list the strings
 * and compare them in one assert. opened() consumes that intent and destroys any AppActivity it
 * builds, so taps must alternate with opened() calls in order. One test skips the views and asks
 * the Koin HomeViewModel directly.
 */
package pl.norririo.treespot.powiat_nyski.home

import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.TreespotTripMapRouteLoader
import pl.norririo.treespot.appQuest.list.recyclerView.QuestList
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.baseScreens.splash.SplashActivity
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryHandler
import pl.norririo.treespot.powiat_nyski.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.powiat_nyski.navigation.AppActivity
import pl.norririo.treespot.powiat_nyski.navigation.getNavigationDestination
import pl.norririo.treespot.powiat_nyski.navigation.intro.SingleStackIntroActivity

/** Home as the launcher reaches it: splash, then the intro activity. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Set by launch() before each test.
     */
    private lateinit var intro: SingleStackIntroActivity

    @Before
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        waitFor { TreespotApplication.databasesCreated.isCompleted }
        // Six seconds of looper time takes the splash past its navigation; the intent it started
        // then builds the intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        intro = Robolectric.buildActivity(SingleStackIntroActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    @Test
    fun recommendedRowsOpenTheirItemsAndScrollingMovesTheLogo() {
        val places = intro.findViewById<PlaceList>(R.id.recommended_places_list)
        val trips = intro.findViewById<TripList>(R.id.recommended_trips_list)
        val quests = intro.findViewById<QuestList>(R.id.recommended_quest_list)
        // Waits until all three rows have loaded: 5 places, 3 trips and 4 quests. The quest row is
        // counted through its adapter.
        waitFor { places.items.size == 5 && trips.items.size == 3 && quests.itemAdapter.itemCount == 4 }
        // Places keep the list's own order, not id order.
        assertEquals(listOf(1, 3, 2, 4, 5), places.items.map { it.id.rawValue })
        assertEquals(listOf(101, 103, 102), trips.items.map { it.id.rawValue })

        // measure gets raw numbers, which as MeasureSpecs mean UNSPECIFIED mode with sizes 1080
        // and 600. layout then sets 1080×600 bounds, so each RecyclerView binds holders and
        // click() can tap the first one.
        val items = listOf(places, trips, quests).map { list -> list.measure(1080, 600); list.layout(0, 0, 1080, 600); click(list); opened() }
        // Each button is looked up inside its own row view, so it is the button of that row that
        // gets tapped.
        val seeMore = listOf(R.id.recommended_places to R.id.recommended_list_see_more_button, R.id.recommended_trips to R.id.small_arrow_right)
            .map { (row, button) -> intro.findViewById<View>(row).findViewById<View>(button).performClick(); opened() }
        // The trip row opens the map with trip 101's route rather than an AppActivity screen. List
        // screens show no item name, so their strings are the bare fragment name.
        assertEquals(
            listOf("PlaceDetailFragment Bazylika św. Jakuba i św. Agnieszki", "map trip 101", "QuestDetailFragment Tajemnice nyskiego Rynku",
                "PlaceListFragment", "TripListFragment"),
            items + seeMore
        )

        val scroll = intro.findViewById<ScrollView>(R.id.home_scroll_view)
        scroll.scrollTo(0, scroll.maxScrollAmount / 2)
        // The tree observer's scroll listeners are normally fired from a draw pass, which this
        // test doesn't run, so the package-private dispatchOnScrollChanged is called by
        // reflection.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
        assertTrue(scroll.scrollY > 0)
        // The logo's target position must track the scrolled fraction of maxScrollAmount. At half
        // of it, the position is about 0.5, within 0.01.
        assertEquals(scroll.scrollY.toFloat() / scroll.maxScrollAmount, intro.findViewById<MotionLayout>(R.id.logo).targetPosition, 0.01f)
    }

    @Test
    fun eachShortcutAndDrawerItemOpensItsScreen() {
        // The shortcuts appear after loading, so the test waits for all nine; the safe call covers
        // the layout not being found yet.
        waitFor { intro.findViewById<LinearLayout>(R.id.shortcut_layout)?.childCount == 9 }
        val shortcuts = intro.findViewById<LinearLayout>(R.id.shortcut_layout).children.map { it.performClick(); opened() }.toList()
        assertEquals(
            listOf("PlaceListFragment", "TripListFragment", "map", "FavouritesFragment", "BaseWeatherFragment", "PostcardFragment",
                "QuestHomeFragment Tajemnice nyskiego Rynku", "ArticleDetailFragment Odznaki turystyczne", "SettingsFragment"),
            shortcuts
        )
        // The drawer items are listed in the shortcuts' order, so comparing the two lists checks
        // that each drawer item opens the same screen as its shortcut.
        val drawer = listOf(R.id.drawer_places, R.id.drawer_trips, R.id.drawer_map, R.id.drawer_planner, R.id.drawer_weather, R.id.drawer_postcard,
            R.id.drawer_quests, R.id.drawer_tourist_badges, R.id.drawer_settings).map { intro.findViewById<View>(it).performClick(); opened() }
        assertEquals(shortcuts, drawer)
    }

    @Test
    fun homeSearchListsEachKindAndOpensTheChosenOne() {
        val search = intro.findViewById<SearchView>(R.id.intro_search)
        val results = intro.findViewById<LinearLayout>(R.id.intro_search_results)
        // The queries have no Polish diacritics, yet they must find names that do. mapOf keeps
        // insertion order, so the results line up with the expected list.
        val found = mapOf(
            "wieza" to "Wieża Wrocławska", "historia" to "Historia Nysy", "twierdza" to "Twierdza Nysa", "spacer" to "Spacer po Starym Mieście Nysy",
            "ustawienia" to "Ustawienia", "artykuly" to "Artykuły", "gry" to "Gry terenowe", "miejsca" to "Miejsca", "trasy" to "Trasy", "planer" to "Planer"
        ).map { (clause, name) ->
            search.setQuery(clause, false)
            // Every child of the results layout is cast to TextView; any other kind of view there
            // would throw.
            waitFor { results.children.any { (it as TextView).text == name } }
            results.children.first { (it as TextView).text == name }.performClick()
            opened()
        }
        // Screen results open their screens directly; for example "Artykuły" opens
        // ArticleListFragment and "Planer" opens FavouritesFragment.
        assertEquals(
            listOf("PlaceDetailFragment Wieża Wrocławska", "ArticleDetailFragment Historia Nysy", "QuestDetailFragment Twierdza Nysa", "map trip 101",
                "SettingsFragment", "ArticleListFragment", "QuestHomeFragment Tajemnice nyskiego Rynku", "PlaceListFragment", "TripListFragment", "FavouritesFragment"),
            found
        )
    }

    @Test
    fun homeSearchTakesAtMostThreeOfEachKindAndFiveScreens() = runBlocking {
        val viewModel = GlobalContext.get().get<HomeViewModel>()
        // Results are counted by class: those whose simple name starts with SearchResult keep that
        // name, and all others count as "Screen". For "a" that gives three of each kind and five
        // screens, and an empty query gives none.
        val found = viewModel.getResult("a").groupingBy { it.javaClass.simpleName.takeIf { n -> n.startsWith("SearchResult") } ?: "Screen" }.eachCount()
        assertEquals(mapOf("SearchResultPlace" to 3, "SearchResultArticle" to 3, "SearchResultQuest" to 3, "SearchResultTrip" to 3, "Screen" to 5), found)
        assertTrue(viewModel.getResult("").isEmpty())
    }

    @Test
    fun settingsPagesShowTheirArticles() {
        intro.findViewById<View>(R.id.drawer_settings).performClick()
        val intent = shadowOf(intro).nextStartedActivity
        // The drawer's settings intent names feature_settings as its navigation destination, the
        // same destination opened() checks against the started graph.
        assertEquals(R.id.feature_settings, intent.extras!!.getNavigationDestination())
        val controller = Robolectric.buildActivity(AppActivity::class.java, intent).setup()
        val settings = controller.get()
        // The settings fragment attaches after setup, so the test waits until its switch exists.
        waitFor { settings.findViewById<SwitchCompat>(R.id.settings_tutorial_seen) != null }
        settings.findViewById<SwitchCompat>(R.id.settings_tutorial_seen).performClick()
        assertTrue(ApplicationPreferences().wasTutorialSeen)
        val pages = listOf(R.id.settings_about_app, R.id.settings_privacy_policy, R.id.settings_accessibility_statement).map { item ->
            waitFor { settings.findViewById<View>(item) != null }
            settings.findViewById<View>(item).performClick()
            waitFor { settings.findViewById<TextView>(R.id.page_title)?.text?.isNotEmpty() == true }
            // The page title is read once it has text, and back then returns to settings for the
            // next item.
            settings.findViewById<TextView>(R.id.page_title).text.toString().also { settings.onBackPressed() }
        }
        assertEquals(listOf("O aplikacji", "Polityka prywatności", "Deklaracja dostępności"), pages)
        controller.pause().stop().destroy()
    }

    /**
     * What the activity home started shows: the map with its entry, or the AppActivity's screen
     * with the item name it shows.
     */
    private fun opened(): String {
        val names = listOf(R.id.item_detail_name, R.id.quest_name)
        val intent = shadowOf(intro).nextStartedActivity
        // The map activity is not built. Its entry is read from the intent instead: a route loader
        // gives "map trip <id>", a policy gives "map", and no entry gives "map without entry".
        if (intent.component!!.className == MainMapFeatureActivity::class.java.name) {
            return when (val entry = MainMapFeatureEntryHandler().check(intent)) {
                is MainMapFeatureEntryPoint.WithMapRouteLoader -> "map trip ${(entry.loader as TreespotTripMapRouteLoader).tripId.rawValue}"
                is MainMapFeatureEntryPoint.WithPolicy -> "map"
                null -> "map without entry"
            }
        }
        val controller = Robolectric.buildActivity(AppActivity::class.java, intent).setup()
        val activity = controller.get()
        // The AppActivity's navigation graph must start at the destination carried in the intent.
        assertEquals(intent.extras!!.getNavigationDestination(), activity.navController.graph.startDestination)
        // The screen shown is the nav host's primary navigation fragment.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.app_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
        // Takes the first non-empty text from the detail-name or quest-name views, or null if
        // neither has text.
        val name = { names.firstNotNullOfOrNull { screen.view?.findViewById<TextView>(it)?.text?.takeIf(CharSequence::isNotEmpty) } }
        // Waits until the screen has a view and either has no name view at all (as with a list or
        // settings screen) or shows a name. An empty name view keeps the wait going.
        waitFor { screen.view != null && (names.none { screen.requireView().findViewById<View>(it) != null } || name() != null) }
        // Gives, for example, "PlaceDetailFragment Wieża Wrocławska" or just "SettingsFragment".
        // The activity is destroyed before the next call.
        return listOfNotNull(screen.javaClass.simpleName, name()).joinToString(" ").also { controller.pause().stop().destroy() }
    }

    private fun click(list: RecyclerView) {
        // The first holder exists only after the list has been laid out and bound.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }
}
