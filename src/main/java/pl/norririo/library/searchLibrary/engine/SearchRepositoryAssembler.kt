/*
 * Collects source factories with their limits in call order. Each create builds a fresh source
 * from every factory and wraps them in a SearchRepository.
 */
package pl.norririo.library.searchLibrary.engine

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.source.SourceFactory

class SearchRepositoryAssembler {
    private val factories = mutableListOf<Pair<SourceFactory, Limit>>()

    fun withSource(searchSourceFactory: SourceFactory, limit: Limit) = apply {
        factories += searchSourceFactory to limit
    }

    fun create(): SearchEngine = SearchRepository(factories.map { (factory, limit) -> factory.create() to limit })
}
