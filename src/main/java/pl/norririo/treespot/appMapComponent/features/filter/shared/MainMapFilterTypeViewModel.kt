/*
 * Gives the filter view models a one-way channel of filtering events: subclasses write through
 * mutableEvents, observers read eventsFlow, and confirmed() emits a Confirmed event.
 */
package pl.norririo.treespot.appMapComponent.features.filter.shared

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.flow.EventChannel
import pl.norririo.treespot.application_core.modifier.FilteringEvent
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository

abstract class MainMapFilterTypeViewModel(
    modifierRepository: ModifierRepresentationRepository
) : ModifiersViewModel(modifierRepository) {

    protected val mutableEvents: EventChannel<FilteringEvent> = EventChannel()
    val eventsFlow: Flow<FilteringEvent> = mutableEvents.asFlow()

    /**
     * The send runs in a launched coroutine, so this returns at once and observers get the event
     * asynchronously.
     */
    fun confirmed() {
        launch {
            mutableEvents.sendEvent(FilteringEvent.Confirmed)
        }
    }
}
