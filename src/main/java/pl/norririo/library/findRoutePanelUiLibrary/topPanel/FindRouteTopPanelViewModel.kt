/*
 * View model for the find-route panel. It holds the field states, search view state, search
 * results and status panel state in LiveData, and sends one-shot events through an EventChannel.
 * Every change to the fields goes through update, which publishes the new state. In a fresh job,
 * update then resolves the positions of the visible fields and sends a sketch of the known points.
 * It then either starts a route search or cancels one. Its scope is viewModelScope, so its jobs
 * end when the view model is cleared.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.FindRouteTopPanelState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchFieldId
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchFieldState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchViewState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewEvent
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.UserLocationProvider
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * The find-route panel: a start, up to four stops and a destination, each chosen by a search.
 * Once every shown field has a point it asks for a route ([FindRouteTopPanelViewEvent.StartFindingRoute]);
 * "My location" is read from [locationProvider] then.
 */
open class FindRouteTopPanelViewModel(
    private val searchEngine: SearchEngine,
    private val locationProvider: UserLocationProvider
) : ViewModel(), CoroutineScope {
    /**
     * launch here uses viewModelScope's context: the main thread, cancelled in onCleared.
     */
    override val coroutineContext get() = viewModelScope.coroutineContext

    /**
     * Each send suspends until eventsFlow has a collector.
     */
    private val events = EventChannel<FindRouteTopPanelViewEvent>()
    val eventsFlow: Flow<FindRouteTopPanelViewEvent> = events.asFlow()

    private val state = MutableLiveData(FindRouteTopPanelState.initial)
    val stateData: LiveData<FindRouteTopPanelState> = state
    private val searchViewState = MutableLiveData<SearchViewState>(SearchViewState.Idle)
    val searchViewStateData: LiveData<SearchViewState> = searchViewState
    private val results = MutableLiveData<List<SearchResult>>(emptyList())
    val resultsData: LiveData<List<SearchResult>> = results
    /**
     * null means no status panel is shown.
     */
    private val panelState = MutableLiveData<FindRoutePanelState?>()
    val panelStateData: LiveData<FindRoutePanelState?> = panelState

    /** The type the user picked in the status panel since the last search, if any. */
    var selectedNavigationType: NavigationType? = null
        /**
         * Cleared in update each time a new complete specification is sent.
         */
        private set
    /**
     * The last complete specification, which onRetryClicked re-sends and reset clears.
     */
    private var lastSpecification: FindRouteSpecification? = null
    /**
     * Only the latest search job is kept; the previous one is cancelled.
     */
    private var queryJob: Job? = null
    private var updateJob: Job? = null

    /**
     * !! holds because state starts with the initial value and is set here only to non-null
     * values.
     */
    private val fields get() = state.value!!.statesMap

    /**
     * Lets the host report the route search status; null hides the panel.
     */
    fun findingRoutePanelStateChanged(state: FindRoutePanelState?) {
        panelState.value = state
    }

    fun fieldClicked(field: SearchFieldId) {
        searchViewState.value = SearchViewState.Querying(field)
        // An empty query runs at once, so the list shows results before typing.
        queryChanged("")
    }

    fun queryChanged(query: String) {
        queryJob?.cancel()
        queryJob = launch { results.value = searchEngine.query(query) }
    }

    fun closeSearch() {
        searchViewState.value = SearchViewState.Idle
    }

    /** A result chosen in the list goes to the field being searched for. */
    fun resultSelected(result: SearchResult) {
        // Ignored when no field is being searched, e.g. a selection after the search closed.
        val field = (searchViewState.value as? SearchViewState.Querying)?.field ?: return
        closeSearch()
        setResult(field, result)
    }

    /** Fills the field waiting for a point on the map; false when none waits. */
    fun selectResultFromMap(result: SearchNavigationResult): Boolean {
        // Finds the first visible field holding the SelectFromMap marker, in map order, which
        // update builds in SearchFieldId order. The map tap replaces the marker.
        val field = fields.entries.firstOrNull { it.value.isVisible && it.value.selectedResult == SearchNavigationResult.SelectFromMap }
            ?: return false
        setResult(field.key, result)
        return true
    }

    fun addPoint() {
        // When every field is visible, nothing happens.
        val hidden = fields.entries.firstOrNull { !it.value.isVisible } ?: return
        // Adding a pair to the map replaces only that entry; the field keeps its stored result.
        update(fields + (hidden.key to hidden.value.copy(isVisible = true)))
    }

    /**
     * Hides the field and clears its point, so a re-added field starts empty.
     */
    fun removePoint(field: SearchFieldId) = update(fields + (field to fields.getValue(field).copy(isVisible = false, selectedResult = null)))

    fun applyDescription(description: FindRoutePanelDataDescription) {
        // Middle fields in enum order. Through points fill them as visible, and any beyond their
        // count are dropped; e.g. with four middle fields, three points fill the first three and
        // leave the fourth as in the initial state.
        val through = SearchFieldId.values().filter { it != SearchFieldId.START && it != SearchFieldId.END }
        // Rebuilds from the initial state. Start takes the description's original point or keeps
        // its current one, and end takes the destination point even when that is null.
        update(FindRouteTopPanelState.initial.statesMap + mapOf(
            SearchFieldId.START to fields.getValue(SearchFieldId.START).copy(selectedResult = description.originalPoint ?: fields.getValue(SearchFieldId.START).selectedResult),
            SearchFieldId.END to fields.getValue(SearchFieldId.END).copy(selectedResult = description.destinationPoint)
        ) + description.throughPoints.take(through.size).mapIndexed { i, point -> through[i] to SearchFieldState(true, point) })
    }

    fun reset() {
        // Stops a pending update from resolving positions or sending events after the reset.
        updateJob?.cancel()
        state.value = FindRouteTopPanelState.initial
        searchViewState.value = SearchViewState.Idle
        panelState.value = null
        selectedNavigationType = null
        lastSpecification = null
    }

    fun onReadyClicked() = send(FindRouteTopPanelViewEvent.Ready)

    /**
     * Re-sends the last complete specification; before the first one it does nothing.
     */
    fun onRetryClicked() {
        lastSpecification?.let { send(FindRouteTopPanelViewEvent.StartFindingRoute(it)) }
    }

    fun onNavigationTypeChanged(type: NavigationType) {
        // Remembered until update sends the next complete specification.
        selectedNavigationType = type
        send(FindRouteTopPanelViewEvent.ChangeNavigationType(type))
    }

    /**
     * A null result clears the field.
     */
    private fun setResult(field: SearchFieldId, result: SearchResult?) =
        update(fields + (field to fields.getValue(field).copy(selectedResult = result)))

    /**
     * Every SearchFieldId must be a key of newFields, or getValue throws; the state is rebuilt in
     * enum order.
     */
    private fun update(newFields: Map<SearchFieldId, SearchFieldState>) {
        state.value = FindRouteTopPanelState(SearchFieldId.values().associateWith { newFields.getValue(it) })
        // Reads the state just published: the visible fields' results in enum order, with null for
        // empty fields.
        val chosen = fields.values.filter { it.isVisible }.map { it.selectedResult }
        // A newer update replaces an older one still resolving positions or waiting to send.
        updateJob?.cancel()
        updateJob = launch {
            // Resolved in order; MyLocation asks the location provider and may suspend.
            val positions = chosen.map { it?.let { result -> positionOf(result) } }
            // The sketch lists only resolved points, e.g. a set start, an empty stop and a set end
            // give two points.
            events.sendEvent(FindRouteTopPanelViewEvent.SpecificationSketchChanged(
                FindRouteSpecificationSketch(positions.filterNotNull().map { FindRouteSketchPoint(it) })
            ))
            // The search runs only when every visible field resolved; with no visible field all()
            // is true and the specification has no points.
            if (positions.all { it != null }) {
                // !! holds because of the check above.
                val specification = FindRouteSpecification(positions.map { FindRouteSpecification.Point(it!!) })
                lastSpecification = specification
                // A new specification drops the user's earlier type choice.
                selectedNavigationType = null
                events.sendEvent(FindRouteTopPanelViewEvent.StartFindingRoute(specification))
            } else {
                // An empty field also cancels, but without an error.
                events.sendEvent(FindRouteTopPanelViewEvent.CancelFindingRoute)
                // The error shows only when MyLocation was chosen and could not be resolved;
                // indexOf checks its first occurrence.
                if (SearchNavigationResult.Location.MyLocation in chosen && positions[chosen.indexOf(SearchNavigationResult.Location.MyLocation)] == null) {
                    panelState.value = FindRoutePanelState.Error(Text.Resource(R.string.find_route_no_location))
                }
            }
        }
    }

    private suspend fun positionOf(result: SearchResult): LatLngAlt? {
        // Only MyLocation is resolved live; other results use their own position.
        val position = if (result == SearchNavigationResult.Location.MyLocation) locationProvider.getLocation() else result.position
        // A position that is not a LatLngAlt is rebuilt with create(latitude, longitude), without
        // altitude.
        return position?.let { it as? LatLngAlt ?: LatLngAlt.create(it.latitude, it.longitude) }
    }

    private fun send(event: FindRouteTopPanelViewEvent) {
        // Each send runs in its own job, so the caller does not wait for a collector.
        launch { events.sendEvent(event) }
    }
}
