/*
 * Turns a chosen navigation action into a MainMapFeatureEvent for the given route and sends it on
 * the event channel. Google Maps and the start and end choices use a single endpoint of the
 * route's points. Following the route builds a Navigation from the whole point list plus its
 * instructions.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action

import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.treespot.appMapComponent.features.map.MainMapFeatureEvent
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute

internal class MapRouteNavigationActionHandler(private val eventChannel: EventChannel<MainMapFeatureEvent>) {

    /**
     * Suspends while the event is sent. first() and last() throw NoSuchElementException if
     * mapRoute.points is empty.
     */
    suspend fun handle(action: MapRouteNavigationAction, mapRoute: MapRoute) {
        when (action) {
            MapRouteNavigationAction.ByGoogleMaps -> {
                // Google Maps receives only the route's first point as its target.
                eventChannel.sendEvent(MainMapFeatureEvent.StartGoogleMaps(mapRoute.points.first()))
            }

            MapRouteNavigationAction.OnRoute -> {
                startNavigation(mapRoute)
            }

            MapRouteNavigationAction.ToEnd -> {
                startFindingRouteTo(mapRoute.points.last())
            }

            MapRouteNavigationAction.ToStart -> {
                startFindingRouteTo(mapRoute.points.first())
            }
        }
    }

    private suspend fun startNavigation(mapRoute: MapRoute) {
        // Points that share both latitude and longitude are dropped, and the first one is kept;
        // any other fields are ignored. For example, A, A, B becomes A, B.
        val points = mapRoute.points.distinctBy { it.latitude to it.longitude }
        val navigation = Navigation(
            points,
            mapRoute.navigationInstructions
        )
        // trace keeps the full list, duplicates included, while Navigation gets the
        // deduplicated one.
        eventChannel.sendEvent(
            MainMapFeatureEvent.StartNavigation(
                navigation = navigation,
                trace = mapRoute.points
            )
        )
    }

    private suspend fun startFindingRouteTo(destination: LatLng) {
        eventChannel.sendEvent(
            MainMapFeatureEvent.StartFindingRoute(createDescriptionFor(destination))
        )
    }

    /**
     * The destination has no other name, so its coordinates, formatted by
     * toGeographicCoordinateFormat, serve as its display name.
     */
    private fun createDescriptionFor(point: LatLng): FindRoutePanelDataDescription {
        return FindRoutePanelDataDescription(
            destinationPoint = SearchNavigationResult.CustomSearchResult(
                latLng = point,
                name = point.toGeographicCoordinateFormat()
            )
        )
    }
}
