package pl.norririo.treespot.powiat_nyski.home

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.treespot_quest_database.awaitQuestDatabase
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.appQuest.list.recyclerView.QuestList
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.powiat_nyski.baseScreens.splash.SplashActivity
import pl.norririo.treespot.powiat_nyski.navigation.getNavigationDestination
import pl.norririo.treespot.powiat_nyski.navigation.intro.SingleStackIntroActivity

@RunWith(RobolectricTestRunner::class)
class HomeFromLauncherTest {
    @Test
    fun launcherReachesHomeWhoseRowsShortcutsDrawerAndSearchOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitFor { runCatching { runBlocking { GlobalContext.get().get<PlaceRepository>().getPlaces(emptyList()) } }.isSuccess }
        awaitQuestDatabase()
        val intro = Robolectric.buildActivity(SingleStackIntroActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor {
            intro.findViewById<PlaceList>(R.id.recommended_places_list).items.size == 5 &&
                intro.findViewById<TripList>(R.id.recommended_trips_list).items.size == 3 &&
                intro.findViewById<QuestList>(R.id.recommended_quest_list).itemAdapter.itemCount == 4
        }
        val opened = { shadowOf(intro).nextStartedActivity.extras!! }

        intro.findViewById<LinearLayout>(R.id.shortcut_layout).getChildAt(0).performClick()
        assertEquals(R.id.feature_places, opened().getNavigationDestination())
        intro.findViewById<View>(R.id.drawer_settings).performClick()
        assertEquals(R.id.feature_settings, opened().getNavigationDestination())

        intro.findViewById<SearchView>(R.id.intro_search).setQuery("wieza", false)
        val results = intro.findViewById<LinearLayout>(R.id.intro_search_results)
        waitFor { results.childCount > 0 }
        results.children.first { (it as TextView).text == "Wieża Wrocławska" }.performClick()
        val place = opened()
        assertEquals(R.id.feature_place_detail to 3, place.getNavigationDestination() to place.getItemId()?.rawValue)
    }
}
