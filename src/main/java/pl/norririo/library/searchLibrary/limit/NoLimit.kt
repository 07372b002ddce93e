/*
 * A limit that passes every result through, returning the same list.
 */
package pl.norririo.library.searchLibrary.limit

object NoLimit : Limit {
    override fun <T> apply(items: List<T>) = items
}
