/*
 * Tests the search sources over the guide database, each made by its factory from a repository and
 * queried with a text and a limit. Results are the common search result type and are cast to the
 * place, trip or article kind to read their ids. A blank query finds nothing, and `NumberLimit`
 * cuts the list while keeping the source's own order.
 */
package pl.norririo.treespot.guideCommon

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.application_core.ScreenSearchSource
import pl.norririo.treespot.application_core.screenSearch.SearchResultScreen
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.search.source.ArticleSearchSource
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

@RunWith(RobolectricTestRunner::class)
class GuideSearchSourcesTest {
    @Before
    fun setUp() = createGuideDatabase()

    @Test
    fun sourcesFindByClauseWithinTheLimit() = runBlocking {
        val places = PlaceSearchSource.Factory(PlaceRepository()).create()
        // The query has no Polish diacritic, yet it still finds place 3.
        assertEquals(listOf(3), places.query("wieza", NoLimit).map { (it as SearchResultPlace).id.rawValue })
        assertTrue(places.query(" ", NoLimit).isEmpty())
        val trips = TripSearchSource.Factory(TripRepository()).create()
        // Three trips match "nys" without a limit; with a limit of 2, the first two come back in
        // the source's order, 102 before 101.
        assertEquals(3, trips.query("nys", NoLimit).size)
        assertEquals(listOf(102, 101), trips.query("nys", NumberLimit.of(2)).map { (it as SearchResultTrip).id.rawValue })
        val fallback = Photo.Resource(1)
        // Article 204 comes back with the fallback photo given to the factory as its icon.
        val articles = ArticleSearchSource.Factory(ArticleRepository(), fallback).create().query("aplikacji", NoLimit)
        assertEquals(listOf(204 to fallback), articles.map { (it as SearchResultArticle).id.rawValue to it.icon })
        // The screen source matches "tras" to the trips screen alone.
        assertTrue(ScreenSearchSource.Factory().create().query("tras", NoLimit).single() is SearchResultScreen.Trips)
    }
}
