package pl.norririo.treespot.application_core

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationPreferencesTest {
    @Test
    fun flagsReadFalseUntilWrittenAndEachKeepsItsOwnKey() {
        assertFalse(ApplicationPreferences().wasTutorialSeen)
        assertFalse(ApplicationPreferences().wasFirstTimeRun)

        ApplicationPreferences().wasTutorialSeen = true

        assertTrue(ApplicationPreferences().wasTutorialSeen)
        assertFalse(ApplicationPreferences().wasFirstTimeRun)
        val stored = RuntimeEnvironment.getApplication()
            .getSharedPreferences("APPLICATION_PREFERENCES", Context.MODE_PRIVATE).all
        assertEquals(mapOf(ApplicationPreferences.SEGMENT_CLICK_TUTORIAL to true), stored)
    }
}
