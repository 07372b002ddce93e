/*
 * Name search over places for the search library, built the same way as the article source. Each
 * place becomes a result with its id, name, small category photo and location. NameQueryFilter
 * then does the matching and applies the limit. Factory gives a new source per request, all
 * sharing one repository.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace

/** Places whose names contain the clause (ignoring case and diacritics). */
class PlaceSearchSource(private val repository: PlaceRepository) : SearchSource {

    class Factory(private val repository: PlaceRepository) : SourceFactory {
        override fun create(): SearchSource = PlaceSearchSource(repository)
    }

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // A blank clause yields no results and makes no repository call.
        if (clause.isBlank()) return emptyList()
        // Every place is loaded with no modifiers and mapped before any matching, so the cost
        // grows with the number of places and not with the number of hits.
        val places = repository.getPlaces(emptyList())
            .map { SearchResultPlace(it.id, it.name, it.getCategoryPhoto(ImageSize.SMALL), it.location) }
        return NameQueryFilter(clause).filterLimit(places.toMutableList(), limit)
    }
}
