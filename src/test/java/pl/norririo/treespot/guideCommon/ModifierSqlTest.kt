/*
 * Tests how item modifiers narrow and order trips, and how applied modifiers are shown in the
 * filter view, against the guide asset database. Several modifiers combine as an intersection, a
 * parent category takes in its children, and an empty category list filters nothing. The `ids`
 * helper sorts ids, so only filter membership is checked there, while the sort test compares the
 * order as returned.
 */
package pl.norririo.treespot.guideCommon

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

@RunWith(RobolectricTestRunner::class)
class ModifierSqlTest {
    private val trips = TripRepository()

    @Before
    fun setUp() = createGuideDatabase()

    /**
     * Sorted, so these checks compare which trips match and never their order.
     */
    private fun ids(vararg modifiers: ItemModifier) = runBlocking { trips.getTrips(modifiers.toList()).map { it.id.rawValue }.sorted() }

    @Test
    fun categoryAndDistanceNarrowTheTrips() {
        assertEquals(listOf(101, 102, 103), ids())
        // Category 31 keeps trips 101 and 103.
        assertEquals(listOf(101, 103), ids(ItemModifier.Category(listOf(31))))
        // a parent category takes in its subcategories; no category chosen filters nothing
        assertEquals(listOf(101, 102, 103), ids(ItemModifier.Category(listOf(3))))
        assertEquals(listOf(101, 102, 103), ids(ItemModifier.Category(emptyList())))
        // Unlike an empty `Category`, an id list holding only an unknown id matches no trip.
        assertEquals(emptyList<Int>(), ids(ItemModifier.CategoryIds(listOf(-1))))
        assertEquals(listOf(102, 103), ids(ItemModifier.DistanceRange(10000, 20000)))
        // Both filters apply: {102, 103} by distance and {101, 103} by category leave only 103.
        assertEquals(listOf(103), ids(ItemModifier.DistanceRange(10000, 20000), ItemModifier.Category(listOf(31))))
        assertEquals(listOf(102), ids(ItemModifier.DurationRange(60, 120)))
    }

    @Test
    fun sortsOrderTheTrips() = runBlocking {
        // No sorting here: Rating keeps 101, 102, 103, while Weight gives 101, 103, 102.
        assertEquals(listOf(101, 102, 103), trips.getTrips(listOf(ItemModifier.Sort.Rating)).map { it.id.rawValue })
        assertEquals(listOf(101, 103, 102), trips.getTrips(listOf(ItemModifier.Sort.Weight)).map { it.id.rawValue })
    }

    @Test
    fun representationsShowTheAppliedModifiers() = runBlocking {
        val representations = ModifierRepresentationRepository(CategoryRepository())
            .get(CategoryType.TRIP, listOf(ItemModifier.Sort.Rating, ItemModifier.Category(listOf(31)), ItemModifier.DistanceRange(0, 5000)))
        val sorts = representations.filterIsInstance<ModifierViewRepresentation.Simple>()
        // Two simple sort entries are shown, and with `Sort.Rating` given only the second reports
        // itself applied.
        assertEquals(listOf(false, true), sorts.map { it.isApplied })
        assertEquals(listOf(31), representations.filterIsInstance<ModifierViewRepresentation.Category>().single().selectedCategories)
        val distance = representations.filterIsInstance<ModifierViewRepresentation.TripDistance>().single()
        // The range's upper bound is 20000, while the selection keeps the 5000 passed in.
        assertEquals(20000, distance.maxMeters)
        assertEquals(5000, distance.selected!!.maxMeters)
    }
}
