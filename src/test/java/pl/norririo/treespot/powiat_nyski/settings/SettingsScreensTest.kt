package pl.norririo.treespot.powiat_nyski.settings

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.appGuide.GuideHostActivity
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.powiat_nyski.R

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @Test
    fun settingsStoresItsPreferenceAndEachPageShowsItsArticle() {
        waitFor { runCatching { runBlocking { GlobalContext.get().get<PlaceRepository>().getPlaces(emptyList()) } }.isSuccess }
        val activity = Robolectric.buildActivity(GuideHostActivity::class.java).setup().get()
        activity.navController.navigate(R.id.feature_settings)
        waitFor { activity.findViewById<SwitchCompat>(R.id.settings_tutorial_seen) != null }
        activity.findViewById<SwitchCompat>(R.id.settings_tutorial_seen).performClick()
        assertTrue(ApplicationPreferences().wasTutorialSeen)

        mapOf(R.id.aboutAppFragment to "O aplikacji", R.id.policyPrivacyFragment to "Polityka prywatności",
            R.id.accessibilityStatementFragment to "Deklaracja dostępności").forEach { (page, title) ->
            activity.navController.navigate(page)
            waitFor { activity.findViewById<TextView>(R.id.page_title)?.text == title }
        }
    }
}
