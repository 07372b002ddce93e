package pl.norririo.treespot.powiat_nyski.settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.appGuide.openApp
import pl.norririo.treespot.appGuide.waitFor
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.powiat_nyski.R

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @Test
    fun settingsStoresItsPreferenceAndEachPageShowsItsArticle() {
        val activity = openApp { openSettings() }
        waitFor { activity.findViewById<SwitchCompat>(R.id.settings_tutorial_seen) != null }
        activity.findViewById<SwitchCompat>(R.id.settings_tutorial_seen).performClick()
        assertTrue(ApplicationPreferences().wasTutorialSeen)

        mapOf(R.id.settings_about_app to "O aplikacji", R.id.settings_privacy_policy to "Polityka prywatności",
            R.id.settings_accessibility_statement to "Deklaracja dostępności").forEach { (item, title) ->
            waitFor { activity.findViewById<View>(item).performClick() }
            waitFor { activity.findViewById<TextView>(R.id.page_title)?.text == title }
            activity.onBackPressed()
        }
    }
}
