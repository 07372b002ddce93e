/*
 * Connects each drawer menu button to an AppNavigation call. initClicks is run on the inflated
 * drawer view; every click finishes the given activity and then opens the chosen screen.
 */
package pl.norririo.treespot.application_core.drawer

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_core.R
import pl.norririo.treespot.application_core.app.AppNavigation

class DrawerNavigation(
    private val appNavigation: AppNavigation,
    val activity: FragmentActivity
) {
    fun initClicks(drawerView: ViewGroup) {
        drawerView.findViewById<DrawerButton>(R.id.drawer_places).onDrawerClick { appNavigation.openPlaces() }
        drawerView.findViewById<DrawerButton>(R.id.drawer_trips).onDrawerClick { appNavigation.openTrips() }
        drawerView.findViewById<DrawerButton>(R.id.drawer_map).onDrawerClick { appNavigation.openMap() }
        // The drawer_planner button opens the favourites screen.
        drawerView.findViewById<DrawerButton>(R.id.drawer_planner).onDrawerClick { appNavigation.openFavourites() }
        drawerView.findViewById<DrawerButton>(R.id.drawer_weather).onDrawerClick { appNavigation.openWeather() }
        drawerView.findViewById<DrawerButton>(R.id.drawer_postcard).onDrawerClick { appNavigation.openPostcard() }
        drawerView.findViewById<DrawerButton>(R.id.drawer_quests).onDrawerClick { appNavigation.openQuests() }
        drawerView.findViewById<DrawerButton>(R.id.drawer_settings).onDrawerClick { appNavigation.openSettings() }
        drawerView.findViewById<DrawerButton>(R.id.drawer_tourist_badges).onDrawerClick { appNavigation.openTouristBadges() }
    }

    /**
     * Shared by every button so each click follows the same finish-then-navigate order.
     */
    private fun View.onDrawerClick(lambda: () -> Unit) {
        this.onClick {
            // Finishing first keeps this activity from remaining under the opened screen; the
            // navigation call still runs in the same click.
            activity.finish()
            lambda.invoke()
        }
    }
}
