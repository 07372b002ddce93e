package pl.norririo.treespot.powiat_nyski.home

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.appQuest.list.recyclerView.QuestList
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.home.shortcuts.ShortcutView

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private lateinit var activity: HomeHostActivity

    @Before
    fun start() {
        waitFor { runCatching { runBlocking { GlobalContext.get().get<PlaceRepository>().getPlaces(emptyList()) } }.isSuccess }
        awaitQuestDatabase()
        activity = Robolectric.buildActivity(HomeHostActivity::class.java).setup().get()
    }

    @Test
    fun recommendedRowsOpenTheirItemsAndScrollingMovesTheLogo() {
        val places = activity.findViewById<PlaceList>(R.id.recommended_places_list)
        val trips = activity.findViewById<TripList>(R.id.recommended_trips_list)
        val quests = activity.findViewById<QuestList>(R.id.recommended_quest_list)
        waitFor { places.items.size == 5 && trips.items.size == 3 && quests.itemAdapter.itemCount == 4 }
        assertEquals(listOf(1, 3, 2, 4, 5), places.items.map { it.id.rawValue })
        assertEquals(listOf(101, 103, 102), trips.items.map { it.id.rawValue })

        listOf(places, trips, quests).forEach { list -> list.measure(1080, 600); list.layout(0, 0, 1080, 600); click(list) }
        activity.findViewById<View>(R.id.recommended_places).findViewById<View>(R.id.recommended_list_see_more_button).performClick()
        activity.findViewById<View>(R.id.recommended_trips).findViewById<View>(R.id.small_arrow_right).performClick()
        assertEquals(listOf("openPlaceDetail 1", "openTripDetail 101", "openQuestDetail ${quests.itemAdapter.items[0].id.rawValue}", "openPlaces", "openTrips"), activity.calls)

        val scroll = activity.findViewById<ScrollView>(R.id.home_scroll_view)
        scroll.scrollTo(0, scroll.maxScrollAmount / 2)
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
        assertTrue(scroll.scrollY > 0)
        val expected = scroll.scrollY.toFloat() / scroll.maxScrollAmount
        assertEquals(expected, activity.findViewById<MotionLayout>(R.id.logo).targetPosition, 0.01f)
    }

    @Test
    fun eachShortcutOpensItsScreen() {
        waitFor { activity.findViewById<LinearLayout>(R.id.shortcut_layout)?.childCount == 9 }
        activity.findViewById<LinearLayout>(R.id.shortcut_layout).children.forEach { (it as ShortcutView).performClick() }
        assertEquals(
            listOf("openPlaces", "openTrips", "openMap", "openFavourites", "openWeather", "openPostcard", "openQuests", "openTouristBadges", "openSettings"),
            activity.calls
        )
    }

    @Test
    fun homeSearchTakesAtMostThreeOfEachKindAndFiveScreens() = runBlocking {
        val viewModel = GlobalContext.get().get<HomeViewModel>()
        val found = viewModel.getResult("a").groupingBy { it.javaClass.simpleName.takeIf { n -> n.startsWith("SearchResult") } ?: "Screen" }.eachCount()
        assertEquals(mapOf("SearchResultPlace" to 3, "SearchResultArticle" to 3, "SearchResultQuest" to 3, "SearchResultTrip" to 3, "Screen" to 5), found)
        assertTrue(viewModel.getResult("").isEmpty())
    }

    private fun click(list: RecyclerView) {
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }
}

/** Hosts HomeFragment as the intro activity does, recording the navigation it asks for. */
class HomeHostActivity : AppCompatActivity(), AppNavigationProvider {
    val calls = mutableListOf<String>()

    override val appNavigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppNavigation::class.java)) { _, method, args ->
        calls += listOfNotNull(method.name, (args?.firstOrNull() as? Id)?.rawValue).joinToString(" ")
        Unit
    } as AppNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.intro_container })
        supportFragmentManager.beginTransaction().replace(R.id.intro_container, HomeFragment()).commitNow()
    }
}
