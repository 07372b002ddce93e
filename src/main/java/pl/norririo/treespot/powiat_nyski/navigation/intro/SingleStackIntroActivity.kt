/*
 * Hosts the home screen with its drawer and a search field whose results are listed below it.
 * Drawer items and search results navigate through OutsideActivityAppNav, so each opens a new
 * screen above this activity. Typing runs a search through HomeViewModel in lifecycleScope. Only
 * the latest search is kept, earlier ones are cancelled, and the results are rebuilt as clickable
 * TextViews in intro_search_results. Back closes the drawer first when it is open.
 */
package pl.norririo.treespot.powiat_nyski.navigation.intro

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.destination.Destination
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_core.screenSearch.SearchResultScreen
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.home.HomeViewModel
import pl.norririo.treespot.powiat_nyski.navigation.appNav.OutsideActivityAppNav
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest

/**
 * The task root after the splash: home in intro_container, the home search above it and the drawer.
 * Home is never finished; every screen opens as its own AppActivity above it.
 */
class SingleStackIntroActivity : AppCompatActivity(R.layout.activity_intro), AppNavigationProvider, DrawerMenuView {

    /**
     * Lazy, so the navigation object is created once, on first use, after the activity exists.
     */
    override val appNavigation: AppNavigation by lazy { OutsideActivityAppNav(this) }

    private val viewModel by viewModel<HomeViewModel>()
    /**
     * The running search coroutine, kept so that a new clause can cancel it; it is null until the
     * first search.
     */
    private var search: Job? = null
    /**
     * Looked up on each access instead of being cached.
     */
    private val drawerLayout get() = findViewById<DrawerLayout>(R.id.intro_drawer_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.intro_menu).onClick { openMenu() }
        // Inside run, this refers to appNavigation, so every bound method reference targets it.
        // Each entry maps a drawer view id to the navigation method it triggers, and a click
        // closes the drawer before opening the screen.
        appNavigation.run {
            mapOf<Int, () -> Unit>(
                R.id.drawer_places to this::openPlaces, R.id.drawer_trips to this::openTrips, R.id.drawer_map to this::openMap,
                R.id.drawer_planner to this::openFavourites, R.id.drawer_weather to this::openWeather, R.id.drawer_postcard to this::openPostcard,
                R.id.drawer_quests to this::openQuests, R.id.drawer_settings to this::openSettings, R.id.drawer_tourist_badges to this::openTouristBadges
            ).forEach { (id, open) -> findViewById<View>(id).onClick { closeMenu(); open() } }
        }
        // Cancelling the previous job before launching the new one keeps only the latest clause's
        // search running. For example, typing "pa" and then "par" leaves only the "par" query
        // alive.
        SearchViewFacade(findViewById<SearchView>(R.id.intro_search)) { clause ->
            search?.cancel()
            search = lifecycleScope.launch { showResults(viewModel.getResult(clause)) }
        }.prepareSearchView(getColor(R.color.black), getColor(R.color.grey), getColor(R.color.black))
    }

    /**
     * Rebuilds the list from scratch on each call. Old rows are removed, and one TextView is added
     * per result, with 16dp horizontal and 12dp vertical padding. The scroll container is hidden
     * when there are no results.
     */
    private fun showResults(results: List<SearchResult>) {
        val list = findViewById<LinearLayout>(R.id.intro_search_results)
        list.removeAllViews()
        results.forEach { result ->
            list.addView(TextView(this).apply {
                text = result.name
                setPadding(dip(16), dip(12), dip(16), dip(12))
                onClick { open(result) }
            })
        }
        findViewById<View>(R.id.intro_search_scroll).setVisibilityBoolean(results.isNotEmpty())
    }

    /**
     * Maps each result type to a screen. Places, trips and quests open their detail by id, and an
     * article opens the article detail destination with its id in the arguments. The screen-type
     * results open the matching list or settings screen, and any other result type does nothing.
     */
    private fun open(result: SearchResult) = appNavigation.run {
        when (result) {
            is SearchResultPlace -> openPlaceDetail(result.id)
            is SearchResultTrip -> openTripDetail(result.id)
            is SearchResultQuest -> openQuestDetail(result.id)
            is SearchResultArticle -> open(Destination(R.id.feature_article_detail, Bundle().putItemId(result.id)))
            is SearchResultScreen.Settings -> openSettings()
            is SearchResultScreen.Articles -> open(Destination(R.id.feature_articles))
            is SearchResultScreen.Quests -> openQuests()
            is SearchResultScreen.Places -> openPlaces()
            is SearchResultScreen.Trips -> openTrips()
            is SearchResultScreen.Favourite -> openFavourites()
            else -> Unit
        }
    }

    /**
     * Wraps one Destination in a one-element DestinationCreator, for screens that AppNavigation
     * has no dedicated method for.
     */
    private fun AppNavigation.open(destination: Destination) =
        navigateWithCreator(object : DestinationCreator { override fun navigate() = listOf(destination) })

    override fun openMenu() = drawerLayout.openDrawer(GravityCompat.START)

    override fun closeMenu() = drawerLayout.closeDrawer(GravityCompat.START)

    /**
     * With the drawer open, Back only closes it; otherwise the default Back handling runs.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) closeMenu() else super.onBackPressed()
    }
}
