/*
 * Base for a presentation model that runs in its own MainScope. Results sent through an unbuffered
 * channel are taken one at a time by one collector, started at construction. Each result is passed
 * to newResult and then reduced by toViewState into the next state. Events go through an
 * EventChannel, whose send waits for a collector. clear cancels the scope.
 */
package pl.norririo.library.architecture.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.architecture.result.ViewResult

/**
 * Holds a state reduced from results, one at a time in send order, and one-shot events, in its
 * own main-thread scope.
 */
abstract class StateModel<State, Result : ViewResult<State>, Event>(
    defaultState: State
) : CoroutineScope by MainScope() {
    private val mutableStateFlow = MutableStateFlow(defaultState)
    val stateFlow: StateFlow<State> = mutableStateFlow

    private val eventChannel = EventChannel<Event>()
    val eventFlow: Flow<Event> = eventChannel.asFlow()

    /**
     * Rendezvous channel: sendResult suspends until the collector takes the result, so results are
     * reduced strictly in send order.
     */
    private val resultChannel = Channel<Result>()

    init {
        launch {
            resultChannel.consumeAsFlow().collect { result ->
                newResult(result)
                // Reads the current state at reduction time, so each result builds on the state
                // left by the one before.
                mutableStateFlow.value = result.toViewState(stateFlow.value)
            }
        }
    }

    /**
     * Hook run with each result before the state is reduced from it; stateFlow still holds the
     * previous state.
     */
    open fun newResult(result: Result) {}

    suspend fun sendResult(result: Result) = resultChannel.send(result)

    suspend fun sendEvent(event: Event) = eventChannel.sendEvent(event)

    /**
     * Cancels the scope, which stops the result collector.
     */
    fun clear() = cancel()
}
