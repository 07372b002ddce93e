/*
 * Makes a SearchSource; SearchRepositoryAssembler calls it on each create.
 */
package pl.norririo.library.searchLibrary.source

interface SourceFactory {
    fun create(): SearchSource
}
