/*
 * A response state; the only kind is a failure with an optional message.
 */
package pl.norririo.library.state

sealed class ResponseState {
    data class FAILURE(val message: String?) : ResponseState()
}
