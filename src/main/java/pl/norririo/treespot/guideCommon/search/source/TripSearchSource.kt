/*
 * Name search over trips for the search library. query loads the trips with no modifiers and maps
 * each to a result holding its id, name, small category photo and location. NameQueryFilter then
 * keeps the matches up to the limit. Factory creates a fresh source on each call.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/** Trips whose names contain the clause (ignoring case and diacritics). */
class TripSearchSource(private val repository: TripRepository) : SearchSource {

    class Factory(private val repository: TripRepository) : SourceFactory {
        override fun create(): SearchSource = TripSearchSource(repository)
    }

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // Blank input, whether empty or only whitespace, returns an empty list before any database
        // work.
        if (clause.isBlank()) return emptyList()
        val trips = repository.getTrips(emptyList())
            .map { SearchResultTrip(it.id, it.name, it.getCategoryPhoto(ImageSize.SMALL), it.location) }
        // The filtered and limited list is returned exactly as the filter produced it.
        return NameQueryFilter(clause).filterLimit(trips.toMutableList(), limit)
    }
}
