package pl.norririo.library.lifecycledObject

/**
 * A one-shot event: its content is handed out once.
 */
class LifecycledObject<out T>(private val content: T) {
    private var handled = false

    /** Whether the content has been handed out. */
    val hasBeenHandled: Boolean get() = handled

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
