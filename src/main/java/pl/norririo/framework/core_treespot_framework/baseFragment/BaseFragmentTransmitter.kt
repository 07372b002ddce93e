package pl.norririo.framework.core_treespot_framework.baseFragment

/**
 * Holds calls for a fragment until its view is created: [fragmentRunnables] run then, once.
 */
class BaseFragmentTransmitter<T>(var fragment: T?) {
    var methodExecuted = false
    val fragmentRunnables = mutableListOf<(T) -> Unit>()

    fun onViewCreated(fragment: T) {
        methodExecuted = true
        fragmentRunnables.toList().forEach { it(fragment) }
        fragmentRunnables.clear()
    }
}
