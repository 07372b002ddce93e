/*
 * Turns actions from a map route POI cloud into either a view-model call or a feature event. A
 * More action goes straight to the view model's POI detail request. Route-finding and Google Maps
 * actions go to private overloads that build a MainMapFeatureEvent and post it through the shared
 * event channel on the given coroutine scope. Other action kinds are ignored.
 */
package pl.norririo.treespot.appMapComponent.features.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.norririo.library.architecture.event.EventChannel
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiCloudAction
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiCloudActionHandler

internal class MainMapCloudActionHandler(
    private val model: MainMapAndroidViewModel,
    private val eventChannel: EventChannel<MainMapFeatureEvent>,
    private val scope: CoroutineScope
) : MapRoutePoiCloudActionHandler {

    override fun handle(action: MapRoutePoiCloudAction) {
        when (action) {
            is MapRoutePoiCloudAction.More -> {
                model.requestPoiDetail(action.mapRoutePoi)
            }

            is MapRoutePoiCloudAction.StartRouteFindingWith -> {
                // The smart-cast type is more specific, so this resolves to the private overload
                // below and does not recurse.
                this.handle(action)
            }

            is MapRoutePoiCloudAction.FindRouteWithGoogleMaps -> {
                // Resolves to the private FindRouteWithGoogleMaps overload, not to this method.
                this.handle(action)
            }
            else -> Unit
        }
    }

    private fun handle(action: MapRoutePoiCloudAction.StartRouteFindingWith) {
        val mapRoutePoi = action.mapRoutePoi
        // Wraps the POI's name, category photo and position as a custom search result and passes
        // only the destination to the panel description.
        val panelDescription = FindRoutePanelDataDescription(
            destinationPoint = SearchNavigationResult.CustomSearchResult(
                name = mapRoutePoi.name,
                icon = mapRoutePoi.categoryPhoto,
                latLng = mapRoutePoi.position
            )
        )
        sendEvent(
            MainMapFeatureEvent.StartFindingRoute(
                panelDescription = panelDescription
            )
        )
    }

    private fun handle(action: MapRoutePoiCloudAction.FindRouteWithGoogleMaps) {
        sendEvent(
            MainMapFeatureEvent.StartGoogleMaps(
                destination = action.position
            )
        )
    }

    /**
     * The send runs in a launched coroutine, so handle returns without waiting for delivery.
     */
    private fun sendEvent(event: MainMapFeatureEvent) {
        scope.launch {
            eventChannel.sendEvent(event)
        }
    }
}
