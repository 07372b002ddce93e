/*
 * Answers each query with addresses from OsmRepository, wrapped as OsmSearchResult.
 */
package pl.norririo.treespot.appMapComponent.features.findRoute.osmSearchSource

import kotlinx.coroutines.CancellationException
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.treespot.mapServices.locationFinder.OsmRepository

/** Addresses for a non-blank query; a failed request gives none, so the other sources still show. */
internal class OsmSearchSource(private val osmRepository: OsmRepository) : SearchSource {
    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // Blank queries send no request.
        if (clause.isBlank()) return emptyList()
        return try {
            // The query is trimmed; a limit that is not a NumberLimit asks for 10 results.
            osmRepository.search(clause.trim(), (limit as? NumberLimit)?.max ?: 10).map(::OsmSearchResult)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }
    }
}
