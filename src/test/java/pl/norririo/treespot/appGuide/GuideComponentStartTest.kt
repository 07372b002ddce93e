/*
 * Checks that starting the app under Robolectric leaves the guide's repositories in Koin and fills
 * the guide database. It polls up to 200 times, idling the main looper, until getPlaces returns
 * places, then expects 5 places and 4 styled segments.
 */
package pl.norririo.treespot.appGuide

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository

@RunWith(RobolectricTestRunner::class)
class GuideComponentStartTest {
    @Test
    fun appStartLoadsTheGuideModuleAndCreatesTheGuideDatabase() {
        val koin = GlobalContext.get()
        val places = koin.get<PlaceRepository>()
        var count = 0
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            // A query that throws counts as zero, so the loop keeps waiting while the database is
            // still being created.
            count = runCatching { runBlocking { places.getPlaces(emptyList()).size } }.getOrDefault(0)
            if (count > 0) break
            Thread.sleep(50)
        }
        assertEquals(5, count)
        assertEquals(4, runBlocking { koin.get<StyledSegmentsRepository>().getStyled(emptyList()).size })
    }
}
