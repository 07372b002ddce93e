package pl.norririo.library.searchLibrary.limit

/**
 * How many results one source may give.
 */
interface Limit {
    fun <T> apply(items: List<T>): List<T>
}
