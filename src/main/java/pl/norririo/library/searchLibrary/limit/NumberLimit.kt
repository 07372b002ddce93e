/*
 * Keeps the first max results; take throws for a negative max.
 */
package pl.norririo.library.searchLibrary.limit

class NumberLimit private constructor(val max: Int) : Limit {
    override fun <T> apply(items: List<T>) = items.take(max)

    companion object {
        fun of(max: Int) = NumberLimit(max)
    }
}
