/*
 * A contract that filters a given list and returns the result.
 */
package pl.norririo.framework.core_database.filterer

interface Filterer {
    interface OnCollection<T> {
        fun setCollectionAndFilter(list: List<T>): List<T>
    }
}
