/*
 * Keeps the state of a map route widget and turns map calls into results, which change that state,
 * and events for listeners. Camera callbacks share one pending job: an idle camera with no route
 * point in view schedules a delayed outside-bounds event, which a camera move, a loaded route or a
 * close cancels before it fires.
 */
package pl.norririo.componentMainMap.features.map.mapRoute.widget

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

class MapRouteWidgetModel(owner: LifecycleOwner) :
    StateWidgetModel<MapRouteWidgetState, MapRouteWidgetResult, MapRouteWidgetEvent>(
        MapRouteWidgetState(),
        owner
    ) {

    /**
     * The setter cancels any job it replaces, so at most one delayed outside-bounds report is
     * pending at a time.
     */
    private var idleJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    fun mapRouteUpdated(mapRoute: MapRoute) = launch {
        sendResult(MapRouteWidgetResult.MapRouteLoaded(mapRoute))
    }

    suspend fun mapRouteLoaded(mapRoute: MapRoute) {
        sendResult(MapRouteWidgetResult.MapRouteLoaded(mapRoute))
        sendEvent(MapRouteWidgetEvent.MapRouteLoaded(mapRoute))
        // Drops a delayed outside-bounds report that was scheduled before this route arrived.
        idleJob?.cancel()
    }

    fun closeMapRouteAndBroadcastEventAboutIt(): MapRoute? {
        // Read before the coroutine runs, so the caller gets the route even though the close
        // happens later.
        val mapRoute = stateFlow.value.mapRoute
        launch {
            val closedRoute = closeMapRoute()
            if (closedRoute != null) sendEvent(MapRouteWidgetEvent.MapRouteClosed(closedRoute.id))
        }
        return mapRoute
    }

    suspend fun closeMapRoute(): MapRoute? {
        // With no route open, nothing is sent and null is returned, so the caller sends no closed
        // event.
        val mapRoute = stateFlow.value.mapRoute ?: return null
        sendResult(MapRouteWidgetResult.MapRouteClosed)
        idleJob?.cancel()
        return mapRoute
    }

    val selectedPoiIdentifier: MapRoutePoi.Id?
        get() = stateFlow.value.selectedPoi?.identifier

    suspend fun onCameraIdle(visibleBounds: MapBounds) {
        val mapRoute = stateFlow.value.mapRoute ?: return
        // One visible point is enough for the route to count as inside; a route with no points
        // counts as outside.
        val isInBounds = mapRoute.points.any { point ->
            visibleBounds.isInBounds(point)
        }
        if (isInBounds) {
            sendEvent(MapRouteWidgetEvent.RouteInsideMapBounds)
        } else {
            // Report the route as outside only if the camera stays idle for a moment
            idleJob = launch {
                // A camera move within these 250 ms cancels the job, so no event is sent.
                delay(250)
                sendEvent(MapRouteWidgetEvent.RouteOutsideOfMapBounds)
            }
        }
    }

    fun onCameraMove() = launch {
        idleJob?.cancel()
    }

    fun mapRoutePoiSelected(poi: MapRoutePoi) = launch {
        sendResult(MapRouteWidgetResult.MapPoiSelected(poi))
        sendEvent(MapRouteWidgetEvent.MapPoiSelected(poi))
    }

    fun removeSelectedPoi() = launch {
        sendResult(MapRouteWidgetResult.RemoveSelectedPoi)
    }

    override fun newEvent(event: MapRouteWidgetEvent) {
    }

    override fun newResult(result: MapRouteWidgetResult) {
    }
}
