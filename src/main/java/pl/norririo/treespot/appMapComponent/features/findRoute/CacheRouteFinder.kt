/*
 * Wraps HttpRouteFinder with a small in-memory cache of successful routing results, keyed by the
 * route specification together with the navigation types requested. Both findRoute overloads check
 * the same map first and only reach the network on a miss. The single-type call stores its result
 * under a one-element type list, so a later list call with that same single type gets a hit.
 */
package pl.norririo.treespot.appMapComponent.features.findRoute

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.onSuccess
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder
import pl.norririo.treespot.mapServices.routeFinder.RoutingResult

class CacheRouteFinder(
    private val httpRouteFinder: HttpRouteFinder,
    private val cacheLimit: Int = 2
) {

    /**
     * LinkedHashMap keeps insertion order, and lookups do not reorder it, so the first key is
     * always the oldest inserted entry, not the least recently used.
     */
    private val cachedResults = LinkedHashMap<CacheKey, List<RoutingResult>>()

    suspend fun findRoute(
        specification: FindRouteSpecification,
        navigationTypes: List<NavigationType>
    ): Result<List<RoutingResult>, HttpRouteFinder.Error> {
        val key = CacheKey(specification, navigationTypes)
        cachedResults[key]?.let {
            return Ok(it)
        }

        // Only a successful result is cached; an error is returned as is and the next call retries
        // over HTTP.
        return httpRouteFinder.findRoutes(navigationTypes, specification.points.map { it.position })
            .onSuccess {
                addToCache(key, it)
            }
    }

    suspend fun findRoute(
        specification: FindRouteSpecification,
        navigationType: NavigationType
    ): Result<RoutingResult, HttpRouteFinder.Error> {

        val key = CacheKey(specification, listOf(navigationType))
        cachedResults[key]?.let {
            // Entries stored here always hold exactly one result, but a key filled by the list
            // overload returns that list's first element.
            return Ok(it.first())
        }

        return httpRouteFinder.findRoute(navigationType, specification.points.map { it.position })
            .onSuccess {
                addToCache(key, listOf(it))
            }
    }

    private fun addToCache(key: CacheKey, result: List<RoutingResult>) {
        // The size is checked before inserting. With the default limit of 2, sizes go 0→1→2→3 with
        // no eviction, and then each new key removes one before adding one, so up to three entries
        // are kept.
        if (cachedResults.size > cacheLimit) {
            cachedResults.remove(cachedResults.keys.first())
        }
        cachedResults[key] = result
    }

    private data class CacheKey(
        val specification: FindRouteSpecification,
        val types: List<NavigationType>
    )
}
