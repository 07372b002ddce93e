/*
 * Shows a tutorial-seen switch backed by ApplicationPreferences, plus three rows that open the
 * about, privacy policy and accessibility statement pages. The rows navigate through the
 * AppNavigationProvider that ParentActivityDelegate supplies.
 */
package pl.norririo.treespot.powiat_nyski.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.powiat_nyski.R

/** The app's stored preference and its pages: about the app, privacy policy, accessibility statement. */
class SettingsFragment : Fragment(R.layout.fragment_settings) {
    private val provider: AppNavigationProvider by ParentActivityDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preferences = ApplicationPreferences()
        view.findViewById<SwitchCompat>(R.id.settings_tutorial_seen).apply {
            // The checked state is set before the listener is attached, so the initial value is
            // not written back as a change. Each later toggle writes straight to the preference.
            isChecked = preferences.wasTutorialSeen
            setOnCheckedChangeListener { _, checked -> preferences.wasTutorialSeen = checked }
        }
        // appNavigation is read from the provider on each click, not once when the view is
        // created.
        view.findViewById<View>(R.id.settings_about_app).onClick { provider.appNavigation.openAboutApp() }
        view.findViewById<View>(R.id.settings_privacy_policy).onClick { provider.appNavigation.openPolicyPrivacy() }
        view.findViewById<View>(R.id.settings_accessibility_statement).onClick { provider.appNavigation.openAccessibilityStatement() }
    }
}
