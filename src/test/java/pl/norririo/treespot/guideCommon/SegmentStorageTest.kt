/*
 * Tests segment storage and the styled segments built from it over the guide database.
 * `StyledSegmentsRepository` takes segments from the storage and, when modifiers pick trips, keeps
 * only those trips' segments, each styled in a colour. The storage caches what it read and rereads
 * only after `onDataSourceChanged`. `SelectedSegments` turns a tapped segment into the trips
 * running over it, filtered by modifiers.
 */
package pl.norririo.treespot.guideCommon

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

@RunWith(RobolectricTestRunner::class)
class SegmentStorageTest {
    private val storage = SegmentStorage()
    private val trips = TripRepository()
    /**
     * Shares `storage` with the storage test, so both read the same cache.
     */
    private val repository = StyledSegmentsRepository(storage, trips)

    @Before
    fun setUp() = createGuideDatabase()

    @Test
    fun styledSegmentsOfTheSelectedTripsInTheirColours() = runBlocking {
        // With no modifiers, every one of the four segments is returned.
        assertEquals(listOf(1, 2, 3, 4), repository.getStyled(emptyList()).map { it.id })
        val walk = repository.getStyled(listOf(ItemModifier.Ids(listOf(ItemId(101)))))
        assertEquals(listOf(1, 2), walk.map { it.id })
        // The style's colour is a packed ARGB int, and the segment carries exactly one style.
        assertEquals(0xFFC80000.toInt(), walk[0].styles.single().color.color)
        assertEquals(3, walk[0].points.size)
    }

    @Test
    fun storageReloadsWhenTheDataChanges() = runBlocking {
        assertEquals(4, storage.getSegments().size)
        TreespotDatabaseManager.database.execSQL("DELETE FROM segment WHERE id = 4")
        // The row is gone from the table, but the storage still answers from its cache.
        assertEquals(4, storage.getSegments().size)
        // Dropping the cache makes the next read see three segments.
        storage.onDataSourceChanged()
        assertEquals(3, storage.getSegments().size)
    }

    @Test
    fun tappedSegmentGivesTheTripsOverIt() = runBlocking {
        val selected = SelectedSegments(LatLngAlt.create(50.4745, 17.3345), listOf(SegmentIdentifier(2)), RouterType.NAVIGATION)
        // Segment 2 lies on trips 101 and 103; a 5000–20000 m range drops 101, whose 1200 m is
        // shorter.
        assertEquals(listOf(101, 103), selected.getSelectedTrips(trips, emptyList()).tripsIds.map { it.rawValue }.sorted())
        assertEquals(listOf(103), selected.getSelectedTrips(trips, listOf(ItemModifier.DistanceRange(5000, 20000))).tripsIds.map { it.rawValue })
    }
}
