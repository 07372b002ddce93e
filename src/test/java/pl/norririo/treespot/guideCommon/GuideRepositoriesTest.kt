/*
 * Tests reading guide data through the place, trip, event, article and favourites repositories.
 * Before each test `createGuideDatabase` rebuilds the database from its assets, and the expected
 * names, counts and ids are those of that data. Detail repositories are built on the list
 * repositories, and the trip repository in `trips` serves the place detail and the trip detail
 * alike.
 */
package pl.norririo.treespot.guideCommon

import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
class GuideRepositoriesTest {
    private val trips = TripRepository()

    @Before
    fun setUp() = createGuideDatabase()

    @Test
    fun placeDetailHasCategoryPhotosContactsAndTrips() = runBlocking {
        // The detail joins the place with the trips that include it; place 1 lies on trip 101
        // only.
        val detail = PlaceDetailRepository(PlaceRepository(), trips).loadPlaceById(ItemId(1))
        assertEquals("Bazylika św. Jakuba i św. Agnieszki", detail.place.name)
        assertEquals(11, detail.place.categoryId)
        assertEquals(50.4735, detail.place.position.latitude, 1e-9)
        assertTrue(detail.place.hasPhoto() && detail.hasPosition)
        assertEquals(3, detail.multimedia.size)
        // Of the three multimedia items, `filterNoRole` leaves two.
        assertEquals(2, detail.multimedia.filterNoRole().size)
        assertEquals(listOf(101), detail.relatedTrips.map { it.id.rawValue })
        assertTrue(detail.www.isValid() && detail.email.isValid() && !detail.numbers.isEmpty())
        assertTrue(detail.description.asString().contains("XV"))
    }

    @Test
    fun tripDetailHasItsTraceAndPlaces() = runBlocking {
        val detail = TripDetailRepository(trips, SegmentStorage(), FavouritesRepository()).getTripDetail(ItemId(101))
        // Distance is kept in meters and duration in minutes: 1200 m and 40 min.
        assertEquals(1200.0, detail.trip.distance.inMeters, 1e-9)
        assertEquals(40, detail.trip.duration.inWholeMinutes.toInt())
        // two segments sharing their joining point
        assertEquals(listOf(190.0, 191.0, 192.0, 194.0, 195.0), detail.tripTrace.allPoints.map { it.altitude })
        assertEquals(listOf(1, 2, 3), detail.places.map { it.id.rawValue })
        assertEquals(1, detail.photos.size)
    }

    @Test
    fun eventHasItsDatesAndPlace() = runBlocking {
        val detail = EventRepository().getEventDetail(ItemId(301))
        // A fixed pattern and locale keep the compared text independent of the device's language.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
        assertEquals("2026-06-20 18:00", format.format(detail.event.startDate))
        assertEquals("2026-06-20 22:00", format.format(detail.event.endDate))
        assertEquals(listOf(2), detail.relatedPlaces.map { it.id.rawValue })
    }

    @Test
    fun articleByIdAndBySlug() = runBlocking {
        val articles = ArticleRepository()
        assertEquals("Odznaki turystyczne", articles.getArticle(ItemId(203)).name)
        // Lookup by slug returns a wrapper around the article, and an unknown slug gives null.
        assertEquals(204, articles.getArticleBySlug("app-info")!!.article.id.rawValue)
        assertNull(articles.getArticleBySlug("nope"))
    }

    @Test
    fun favouritesSurviveANewRepository() = runBlocking {
        // Adding 1 twice keeps it once, and 101 is removed again, so only 1 remains.
        FavouritesRepository().apply { add(1); add(101); add(1); remove(101) }
        // A new repository sees the same ids, so favourites are stored, not held per instance.
        val again = FavouritesRepository()
        assertEquals(listOf(1), again.getIds())
        assertTrue(again.contains(1))
        // The Favourites modifier narrows places to the stored ids.
        assertEquals(listOf(1), PlaceRepository().getPlaces(listOf(pl.norririo.treespot.guideCommon.modifier.ItemModifier.Favourites)).map { it.id.rawValue })
    }
}
