package pl.norririo.treespot.application_core

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.drawer.DrawerButton
import pl.norririo.treespot.application_core.drawer.DrawerNavigation

@RunWith(RobolectricTestRunner::class)
class DrawerNavigationTest {

    @Test
    fun eachItemClosesTheScreenAndOpensItsOwn() {
        val items = mapOf(
            R.id.drawer_places to "openPlaces", R.id.drawer_trips to "openTrips", R.id.drawer_map to "openMap",
            R.id.drawer_planner to "openFavourites", R.id.drawer_weather to "openWeather",
            R.id.drawer_postcard to "openPostcard", R.id.drawer_quests to "openQuests",
            R.id.drawer_settings to "openSettings", R.id.drawer_tourist_badges to "openTouristBadges",
        )
        items.forEach { (id, call) ->
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.setTheme(R.style.AppTheme)
            val drawer = activity.layoutInflater.inflate(R.layout.layout_drawer, null) as ViewGroup
            val calls = mutableListOf<String>()
            val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppNavigation::class.java)) { _, method, args ->
                calls += method.name + args.orEmpty().size
            } as AppNavigation
            DrawerNavigation(navigation, activity).initClicks(drawer)
            drawer.findViewById<DrawerButton>(id).performClick()
            assertEquals(listOf(call + "0"), calls)
            assertTrue(activity.isFinishing)
        }
        val drawer = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .apply { setTheme(R.style.AppTheme) }.layoutInflater.inflate(R.layout.layout_drawer, null)
        assertEquals("Odznaki turystyczne", drawer.findViewById<DrawerButton>(R.id.drawer_tourist_badges).findViewById<TextView>(R.id.drawer_text).text)
    }
}
