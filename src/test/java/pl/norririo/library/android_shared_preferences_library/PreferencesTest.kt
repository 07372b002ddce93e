/*
 * Checks that BoolPref delegates start at their defaults, and that writes persist so a fresh Flags
 * instance with the same name reads them back, while each name keeps its own values.
 */
package pl.norririo.library.android_shared_preferences_library

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    class Flags(name: String) : Preferences(name, RuntimeEnvironment.getApplication()) {
        var seen by BoolPref("SEEN", false)
        var enabled by BoolPref("ENABLED", true)
    }

    @Test
    fun boolPrefsPersistAcrossInstancesUnderTheirNameAndKey() {
        assertEquals(false to true, Flags("A").let { it.seen to it.enabled })
        Flags("A").apply { seen = true; enabled = false }
        assertEquals(true to false, Flags("A").let { it.seen to it.enabled })
        // Name "B" was never written, so both values are still the defaults false and true.
        assertEquals(false to true, Flags("B").let { it.seen to it.enabled })
    }
}
