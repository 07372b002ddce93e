/*
 * Renders a widget from its model: startRendering launches one coroutine that renders state
 * changes and another that resolves each event, both in the caller's scope, then calls the start
 * hook.
 */
package pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.result.ViewResult

abstract class Widget<State, Result : ViewResult<State>, Event : Any>(
    protected val widgetModel: StateWidgetModel<State, Result, Event>
) {

    val eventFlow: Flow<Event> = widgetModel.eventFlow

    fun startRendering(coroutineScope: CoroutineScope) {
        println("Start rendering in widget ${this::class.java.simpleName}")
        coroutineScope.launch {
            widgetModel.stateFlow
                .distinctUntilChanged { old, new ->
                    statesAreEquivalent(old, new)
                }
                .collect { state -> state.renderState() }
        }
        coroutineScope.launch {
            widgetModel.eventFlow
                .collect { event -> event.resolveEvent() }
        }
        // Runs once both collectors have been launched in the same scope.
        start(coroutineScope)
    }

    open fun statesAreEquivalent(state: State, newState: State) = state == newState

    abstract suspend fun State.renderState()

    open suspend fun Event.resolveEvent() {}

    protected open fun start(coroutineScope: CoroutineScope) {}
}
