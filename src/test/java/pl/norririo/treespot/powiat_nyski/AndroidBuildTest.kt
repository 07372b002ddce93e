package pl.norririo.treespot.powiat_nyski

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Android build end to end: an activity shows a layout and a string from the aapt-made R. */
@RunWith(RobolectricTestRunner::class)
class AndroidBuildTest {
    @Test
    fun activityShowsLayoutFromGeneratedR() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(R.layout.activity_splash)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("Powiat Nyski", (root.getChildAt(0) as TextView).text.toString())
        assertEquals(R.string.app_name, pl.norririo.treespot.appGuide.R.string.app_name)
    }
}
