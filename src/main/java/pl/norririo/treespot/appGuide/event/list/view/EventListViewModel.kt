/*
 * Keeps the chosen modifiers, the events they select and the name query, and publishes the
 * filtered events. The modifiers live in their own LiveData, so the filter screen can read and
 * observe them. Confirming new ones replaces them and reloads, while the query is applied on every
 * render without reloading.
 */
package pl.norririo.treespot.appGuide.event.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.event.viewData.EventListViewState
import pl.norririo.treespot.appGuide.util.filterByName
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** The events that the current modifiers select, narrowed by the name query. */
internal class EventListViewModel : BaseCoroutineViewModel(), KoinComponent {

    private val eventRepository: EventRepository = get()

    private val mutableItemModifierData = MutableLiveData<List<ItemModifier>>(emptyList())
    val itemModifierData: LiveData<List<ItemModifier>> = mutableItemModifierData
    /**
     * Never null: reads as an empty list when no value is set.
     */
    val currentModifiers: List<ItemModifier> get() = mutableItemModifierData.value.orEmpty()

    private val mutableStateData = MutableLiveData<EventListViewState>()
    val stateData: LiveData<EventListViewState> = mutableStateData

    private var events: List<Event> = emptyList()
    private var query = ""

    fun loadAll() {
        launch {
            // Reads the modifiers current when the load runs.
            events = eventRepository.getEvents(currentModifiers)
            render()
        }
    }

    fun onQuery(query: String) {
        this.query = query
        // Filters the events already loaded, without touching the repository.
        render()
    }

    /** The filter screen's choice: reloads the list with these modifiers. */
    fun onModifiersConfirmed(modifiers: List<ItemModifier>) {
        // Set before loadAll, so the load uses these modifiers.
        mutableItemModifierData.value = modifiers
        loadAll()
    }

    private fun render() {
        mutableStateData.value = EventListViewState(events.filterByName(query))
    }
}
