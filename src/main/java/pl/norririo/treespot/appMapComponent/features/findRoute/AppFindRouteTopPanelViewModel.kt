/*
 * Drives the route-search panel shown over the map: it asks a CacheRouteFinder for routes between
 * the panel's chosen points and turns the outcome into panel states and app events. findRouteFor
 * stores the request and starts a new search coroutine. That coroutine shows a loading state, then
 * either shows the found routes and broadcasts them as DesignatedNewRoute, or maps the error to an
 * error state. The stored specification and navigation types later feed
 * mapRouteLoaderForLastSpecification, which returns null until findRouteFor has been called. Point
 * selection, field visibility and the selected navigation type come from the inherited
 * FindRouteTopPanelViewModel state.
 */
package pl.norririo.treespot.appMapComponent.features.findRoute

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.status.FindRoutePanelState
import pl.norririo.library.findRoutePanelUiLibrary.status.FoundRouteInfo
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.UserLocationProvider
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.treespot.appCommonMap.R
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.errorDialog.ErrorData
import pl.norririo.treespot.appMapComponent.features.map.NavigationTypeTrace
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.FindRouteMapRouteLoader
import pl.norririo.treespot.appMapComponent.features.mapRoute.loader.MapRouteLoader
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder
import pl.norririo.treespot.mapServices.routeFinder.RoutingResult
import pl.norririo.treespot.mapServices.routeFinder.navigationType.getTrekkingBike

class AppFindRouteTopPanelViewModel(
    searchEngine: SearchEngine,
    locationProvider: UserLocationProvider,
    private val cacheRouteFinder: CacheRouteFinder
) : FindRouteTopPanelViewModel(searchEngine, locationProvider) {

    /**
     * Events are sent into this channel and read by collectors of appRouteEventsFlow; being
     * internal, only code in this module can send into it.
     */
    internal val appFindRouteEventChannel = EventChannel<AppFindRouteTopPanelEvent>()
    val appRouteEventsFlow: Flow<AppFindRouteTopPanelEvent> = appFindRouteEventChannel.asFlow()
    /**
     * Counts every field in the panel state map, hidden ones included, and is 0 before any state
     * exists.
     */
    val maxSearchPoints
        get() = stateData.value?.statesMap?.size ?: 0

    // Replacing the job cancels the previous one
    private var findingRouteJob: Job? = null
        set(value) {
            // Cancelling the old search first means an earlier, slower request cannot later
            // overwrite the panel with stale results.
            field?.cancel()
            field = value
        }

    private var lastSpecification: FindRouteSpecification? = null
    /**
     * Starts as an empty list rather than null, so before the first search only the null
     * lastSpecification makes mapRouteLoaderForLastSpecification return null.
     */
    private var lastNavigationTypes: List<NavigationType>? = emptyList()

    fun findRouteFor(
        specification: FindRouteSpecification,
        navigationTypes: List<NavigationType> = listOf(
            NavigationTypes.foot,
            NavigationTypes.bike,
            NavigationTypes.getTrekkingBike()
        )
    ) {
        // Saved before the search starts, so a route loader can be built for this request while it
        // is still running or after it failed.
        lastSpecification = specification
        lastNavigationTypes = navigationTypes
        findingRouteJob = launch {
            showLoading()
            val result = cacheRouteFinder.findRoute(specification, navigationTypes)
            // On success the panel is updated first and the routes are broadcast after; an Err
            // only updates the panel.
            if (result is Ok) showSuccess(result.value)
            if (result is Ok) broadcastNewDesignatedRoute(result.value, specification)
            if (result is Err) showFailure(result.error)
        }
    }

    fun mapRouteLoaderForLastSpecification(): MapRouteLoader? {
        val navigationTypes = lastNavigationTypes ?: return null
        val specification = lastSpecification ?: return null
        // The navigation type picked in the panel wins; otherwise the first type passed to the
        // last findRouteFor is used, which is foot with the default list.
        return FindRouteMapRouteLoader(
            navigationType = selectedNavigationType ?: navigationTypes.first(),
            specification = specification
        )
    }

    private fun broadcastNewDesignatedRoute(
        routingResults: List<RoutingResult>,
        specification: FindRouteSpecification
    ) {

        // An empty result sends no event; showSuccess turns the same case into a failure state.
        if (routingResults.isEmpty()) return
        launch {
            val firstResult = routingResults.first().let {
                NavigationTypeTrace(
                    navigationType = NavigationType(it.type),
                    trace = it.foundRoute.trace.points
                )
            }
            // With three results, the first becomes firstResult and the other two go into
            // otherNavigationTypeTraces; with one result the list of others is empty.
            if (routingResults.size > 1) {
                val otherNavigationTypeTraces = routingResults
                    .subList(1, routingResults.size)
                    .map {
                        NavigationTypeTrace(
                            navigationType = NavigationType(it.type),
                            trace = it.foundRoute.trace.points
                        )
                    }
                appFindRouteEventChannel.sendEvent(
                    AppFindRouteTopPanelEvent.DesignatedNewRoute(
                        firstResult,
                        otherNavigationTypeTraces,
                        specification
                    )
                )
            } else {
                appFindRouteEventChannel.sendEvent(
                    AppFindRouteTopPanelEvent.DesignatedNewRoute(
                        firstResult,
                        emptyList(),
                        specification
                    )
                )
            }
        }
    }

    private fun showFailure(error: HttpRouteFinder.Error) {
        // An Unknown HTTP error caused by a CancellationException, which is how a cancelled
        // coroutine surfaces, maps to null, so null is passed as the panel state instead of an
        // error. Any error that is not Error.Http gets ErrorData.unknown().
        val errorData = when (error) {
            is HttpRouteFinder.Error.Http -> when (val httpError = error.httpError) {
                is HttpError.Unknown -> when {
                    httpError.cause is CancellationException -> null
                    else -> ErrorData.from(httpError)
                }
                else -> ErrorData.from(httpError)
            }
            else -> ErrorData.unknown()
        }
        findingRoutePanelStateChanged(
            errorData?.let { FindRoutePanelState.Error(it.header) }
        )
    }

    private fun showSuccess(routingResults: List<RoutingResult>) {
        // No results means no route was found, shown as a failure instead of leaving it loading.
        if (routingResults.isEmpty()) return showFailure(HttpRouteFinder.Error.NotFound)
        // The first result fills shortestRoute, in whatever order the finder returned the list.
        val foundRouteInfo = FoundRouteInfo(
            navigationType = routingResults.first().let { NavigationType(it.type) },
            distance = routingResults.first().foundRoute.attributes.distance,
            duration = routingResults.first().foundRoute.attributes.duration,
        )
        // Built from the whole list, the first result included, so two results give two entries in
        // otherRoutes.
        val otherFoundRouteInfo = routingResults.map {
            FoundRouteInfo(
                navigationType = NavigationType(it.type),
                distance = it.foundRoute.attributes.distance,
                duration = it.foundRoute.attributes.duration,
            )
        }
        findingRoutePanelStateChanged(FindRoutePanelState.Success(
            header = Text.Resource(R.string.done1),
            shortestRoute = foundRouteInfo,
            otherRoutes = otherFoundRouteInfo
        ))
    }

    private fun showLoading() {
        findingRoutePanelStateChanged(FindRoutePanelState.Loading(Text.Resource(R.string.search_for_optimal_route)))
    }

    /**
     * Wraps a map position as a custom search result, named by its coordinates and given the
     * select-on-map icon unless told otherwise; the Boolean is whatever the inherited
     * selectResultFromMap returns.
     */
    fun selectPointFromMapIfNeeded(
        latLng: LatLng,
        name: String = latLng.toGeographicCoordinateFormat(),
        icon: Photo? = null
    ): Boolean {
        val searchNavigationResult = SearchNavigationResult.CustomSearchResult(
            latLng = latLng,
            name = name,
            icon = icon ?: Photo.Resource(R.drawable.find_route_ic_select_on_map)
        )
        return selectResultFromMap(searchNavigationResult)
    }

    fun closedByBack() {
        // The event is sent in its own coroutine, not in findingRouteJob, so cancelling the search
        // below does not stop it.
        launch {
            appFindRouteEventChannel.sendEvent(AppFindRouteTopPanelEvent.ClosedByOnBackClick)
        }
        cancelFindingRoute()
    }

    fun cancelFindingRoute() {
        // Assigning null through the setter cancels the current job as well; cancelling an already
        // cancelled job has no further effect, and no reference to it is kept.
        findingRouteJob?.cancel()
        findingRouteJob = null
    }

    fun getFindRouteDataDescription(): FindRoutePanelDataDescription? {
        // Only visible fields count; with no panel state yet the description is null.
        val states = stateData.value?.statesMap?.values
            ?.filter { it.isVisible }
            ?: return null

        // The first and last visible fields give the start and destination; either is null when
        // nothing is selected there or the selection is not a SearchNavigationResult.
        val originalPoint = states.first().selectedResult
            ?.let { it as? SearchNavigationResult }

        val destinationPoint = states.last().selectedResult
            ?.let { it as? SearchNavigationResult }

        // Covers every visible state between the first and the last (start and end are always
        // shown). With visible states A, B, C the through point comes from B. Fields with no
        // selected result are skipped.
        val throughPoints = states
            .subList(1, states.lastIndex)
            .mapNotNull { it.selectedResult as? SearchNavigationResult }

        return FindRoutePanelDataDescription(
            originalPoint = originalPoint,
            throughPoints = throughPoints,
            destinationPoint = destinationPoint
        )
    }
}
