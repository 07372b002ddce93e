/*
 * States of a list screen: loading, loaded with items, or failed with its error.
 */
package pl.norririo.framework.core_treespot_framework.state

sealed class ListScreenModel<out T> {
    class InProgress : ListScreenModel<Nothing>()
    data class Loaded<out T>(val data: List<T>) : ListScreenModel<T>()
    data class Failure(val throwable: Throwable) : ListScreenModel<Nothing>()
}
