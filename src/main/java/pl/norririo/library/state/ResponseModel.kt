package pl.norririo.library.state

/**
 * A loading response: in progress, loaded, or failed.
 */
sealed class ResponseModel<out T> {
    class InProgress : ResponseModel<Nothing>()
    data class Success<out T>(val data: T) : ResponseModel<T>()
    data class Failure(val throwable: Throwable) : ResponseModel<Nothing>()
}
