/*
 * Tests two rules of the guide lists. PlaceListViewModel narrows its places first by the confirmed
 * modifiers and then by the query. formatDateRange writes a one-day range with its date once, but
 * a longer range with both dates.
 */
package pl.norririo.treespot.appGuide

import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuideUi.info.formatDateRange
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

@RunWith(RobolectricTestRunner::class)
class GuideListRulesTest {

    @Test
    fun placeListNarrowsByModifiersThenByNameIgnoringCaseAndDiacritics() {
        // Waits until the database answers a query at all, before the view model loads from it.
        waitFor { runCatching { kotlinx.coroutines.runBlocking { PlaceRepository().getPlaces(emptyList()) } }.isSuccess }
        val model = PlaceListViewModel(PlaceRepository())
        val names = { model.stateData.value?.places?.map { it.name } }
        model.loadAll()
        waitFor { names()?.size == 5 }
        model.onModifiersConfirmed(listOf(ItemModifier.Category(listOf(12))))
        waitFor { names()?.toSet() == setOf("Fontanna Trytona", "Wieża Wrocławska") }
        // The spaces around the query, its case and the missing diacritic in "Wieża" are all
        // ignored.
        model.onQuery("  WIEZA ")
        assertEquals(listOf("Wieża Wrocławska"), names())
        model.onQuery("bazylika")
        assertEquals(emptyList<String>(), names())
        // Clearing the query returns to the two places the category filter kept, not to all five.
        model.onQuery("")
        assertEquals(2, names()?.size)
    }

    @Test
    fun eventDatesShowOneDayOnceAndBothDaysOfALongerEvent() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
        val parse = { text: String -> format.parse(text)!! }
        assertEquals("20.06.2026, 18:00 – 22:00", formatDateRange(parse("2026-06-20 18:00"), parse("2026-06-20 22:00")))
        assertEquals("15.08.2026, 10:00 – 16.08.2026, 18:00", formatDateRange(parse("2026-08-15 10:00"), parse("2026-08-16 18:00")))
    }
}
