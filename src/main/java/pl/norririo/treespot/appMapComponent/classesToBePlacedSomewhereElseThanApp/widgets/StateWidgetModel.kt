/*
 * Keeps a widget's state in a StateFlow and turns results into new states: a coroutine started at
 * construction consumes sendResult's channel, runs the newResult hook, then emits toViewState of
 * the current value. Events travel separately through an event channel exposed as eventFlow.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import pl.norririo.library.mvvm.architecture.flow.EventChannel
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel

abstract class StateWidgetModel<State, Result : ViewResult<State>, Event : Any>(
    defaultState: State, lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {
    protected val mutableStateFlow = MutableStateFlow(defaultState)
    val stateFlow: StateFlow<State> = mutableStateFlow

    protected val mutableEventChannel: EventChannel<Event> = EventChannel()
    val eventFlow: Flow<Event> = mutableEventChannel.asFlow()

    /**
     * Created with no buffer, so sendResult suspends until the collector in init takes the result,
     * and results are reduced one at a time, in send order.
     */
    protected val resultChannel: Channel<Result> = Channel()

    init {
        // Every result sent is reduced against the current state and published as the new state.
        launch {
            resultChannel.consumeAsFlow().collect { result ->
                newResult(result)
                mutableStateFlow.emit(result.toViewState(stateFlow.value))
            }
        }
    }

    open fun newResult(result: Result) {}

    open fun newEvent(event: Event) {}

    suspend fun sendResult(result: Result) {
        resultChannel.send(result)
    }

    suspend fun sendEvent(event: Event) {
        // The event is queued before the newEvent hook runs.
        mutableEventChannel.sendEvent(event)
        newEvent(event)
    }
}
