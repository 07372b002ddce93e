package pl.norririo.treespot.appGuide

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.view.children
import android.view.ViewGroup
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.id.Id
import pl.norririo.library.info_pager_library.VerticalInfoPager
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.list.EventList
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class GuideScreensTest {

    @Test
    fun placesListFilterDetailAndFavourite() {
        val activity = start()
        activity.appNavigation.openPlaces()
        val list = { activity.findViewById<PlaceList>(R.id.place_list_recycler_view) }
        waitFor { list().items.size == 5 }

        activity.findViewById<View>(R.id.list_filter_button).performClick()
        waitFor { activity.findViewById<LinearLayout>(R.id.place_modifiers_categories).childCount == 5 }
        activity.findViewById<LinearLayout>(R.id.place_modifiers_categories).children
            .filterIsInstance<CheckBox>().single { it.text == "Fontanny i wieże" }.isChecked = true
        activity.findViewById<View>(R.id.place_modifiers_confirm).performClick()
        waitFor { list().items.map { it.id.rawValue }.toSet() == setOf(2, 3) }
        assertEquals("Filtry: 1", activity.findViewById<TextView>(R.id.list_filter_text).text)

        val search = activity.findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView
        search.setQuery("WIEZA", false)
        waitFor { list().items.map { it.name } == listOf("Wieża Wrocławska") }

        waitFor { list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.findViewById<TextView>(R.id.item_detail_name)?.text == "Wieża Wrocławska" }
        waitFor { activity.findViewById<TripList>(R.id.place_related_trips).itemAdapter.itemCount == 2 }
        assertTrue(activity.findViewById<TextView>(R.id.place_description).text.contains("brama"))
        val detail = activity.supportFragmentManager.findFragmentById(R.id.app_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
        waitFor { detail.childFragmentManager.findFragmentById(R.id.place_photo_pager_container) != null }

        val favourites = GlobalContext.get().get<FavouritesRepository>()
        activity.findViewById<FavouritesView>(R.id.place_favourites_button).performClick()
        waitFor { runBlocking { favourites.contains(3) } && activity.findViewById<FavouritesView>(R.id.place_favourites_button).isFavourite }
        activity.findViewById<FavouritesView>(R.id.place_favourites_button).performClick()
        waitFor { !runBlocking { favourites.contains(3) } && !activity.findViewById<FavouritesView>(R.id.place_favourites_button).isFavourite }
    }

    @Test
    fun touristBadgesOpenTheirArticle() {
        val activity = start()
        activity.appNavigation.openTouristBadges()
        waitFor { activity.findViewById<TextView>(R.id.item_detail_name)?.text == "Odznaki turystyczne" }
    }

    @Test
    fun eventDetailShowsDatesAndPlace() {
        val activity = start()
        activity.navController.navigate(R.id.feature_events)
        waitFor { activity.findViewById<EventList>(R.id.event_list_recycler_view).items.size == 2 }
        activity.navController.navigate(R.id.feature_event_detail, Bundle().putItemId(ItemId(301)))
        waitFor { activity.findViewById<TextView>(R.id.event_name)?.text == "Koncert na Rynku" }
        assertTrue(activity.findViewById<VerticalInfoPager>(R.id.event_info_pager).texts().contains("20.06.2026, 18:00 – 22:00"))
        waitFor { activity.findViewById<PlaceList>(R.id.event_related_places).items.map { it.name } == listOf("Fontanna Trytona") }
    }

    private fun start(): GuideHostActivity {
        waitFor { runCatching { runBlocking { GlobalContext.get().get<PlaceRepository>().getPlaces(emptyList()) } }.isSuccess }
        return Robolectric.buildActivity(GuideHostActivity::class.java).setup().get()
    }
}

private fun View.texts(): List<String> =
    if (this is TextView) listOf(text.toString()) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } }.orEmpty()

/** Waits, running the main looper, until the condition holds; the database works on its own thread. */
internal fun waitFor(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (runCatching(condition).getOrDefault(false)) return
        Thread.sleep(25)
    }
    assertTrue("condition not met", condition())
}

/** Hosts the app graph as AppActivity does, navigating it as InsideActivityAppNav does. */
class GuideHostActivity : AppCompatActivity(R.layout.activity_app), AppNavigationProvider, DrawerMenuView {
    lateinit var navController: NavController
    var openedMapPolicy: CumulativeMapPolicy? = null
    val opened = mutableListOf<String>()

    override val appNavigation: AppNavigation
        get() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppNavigation::class.java)) { _, method, args ->
            when (method.name) {
                "openPlaces" -> navController.navigate(R.id.feature_places, Bundle())
                "openTrips" -> navController.navigate(R.id.feature_trips, Bundle())
                "openTripDetail" -> opened += method.name
                "openPlaceDetail" -> navController.navigate(R.id.feature_place_detail, Bundle().putItemId(ItemId.fromId(args[0] as Id)))
                "openTouristBadges" -> navController.navigate(R.id.feature_article_detail, Bundle().putItemId(ItemId(203)))
                "openFavourites" -> navController.navigate(R.id.feature_favourites, Bundle())
                "openWeather" -> navController.navigate(R.id.baseWeatherFragment, Bundle())
                "openPostcard" -> navController.navigate(R.id.feature_postcard, Bundle())
                "openMap" -> { opened += method.name; openedMapPolicy = args?.getOrNull(0) as? CumulativeMapPolicy }
                else -> error(method.name)
            }
            Unit
        } as AppNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        navController = (supportFragmentManager.findFragmentById(R.id.app_nav_host) as NavHostFragment).navController
        navController.setGraph(R.xml.nav_app)
    }

    override fun openMenu() = Unit
    override fun closeMenu() = Unit
}
