package pl.norririo.library.architecture.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * One-shot events, each delivered to every collector present when it is sent; a send waits until
 * there is one, so no event is lost before the first collector starts.
 */
class EventChannel<T> {
    private val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

    suspend fun sendEvent(event: T) {
        flow.subscriptionCount.first { it > 0 }
        flow.emit(event)
    }

    fun asFlow(): Flow<T> = flow
}
