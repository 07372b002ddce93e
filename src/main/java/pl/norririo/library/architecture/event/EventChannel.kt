package pl.norririo.library.architecture.event

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** One-shot events, each delivered to one collector. */
class EventChannel<T> {
    private val channel = Channel<T>(Channel.BUFFERED)

    suspend fun sendEvent(event: T) = channel.send(event)

    fun asFlow(): Flow<T> = channel.receiveAsFlow()
}
