/*
 * Each result derives the next widget state from the last one with copy, changing only the fields
 * it names and keeping the rest.
 */
package pl.norririo.componentMainMap.features.map.mapRoute.widget

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

sealed class MapRouteWidgetResult : ViewResult<MapRouteWidgetState> {

    class MapRouteLoaded(private val route: MapRoute) : MapRouteWidgetResult() {
        override fun toViewState(lastState: MapRouteWidgetState): MapRouteWidgetState {
            // The selected point is left as it was, so loading a route does not clear the
            // selection.
            return lastState.copy(mapRoute = route)
        }
    }

    class MapPoiSelected(val poi: MapRoutePoi) : MapRouteWidgetResult() {
        override fun toViewState(lastState: MapRouteWidgetState): MapRouteWidgetState {
            return lastState.copy(selectedPoi = poi)
        }
    }

    object MapRouteClosed : MapRouteWidgetResult() {
        override fun toViewState(lastState: MapRouteWidgetState): MapRouteWidgetState {
            // Clears the selection together with the route, so no point stays selected from a
            // closed route.
            return lastState.copy(mapRoute = null, selectedPoi = null)
        }
    }

    object RemoveSelectedPoi : MapRouteWidgetResult() {
        override fun toViewState(lastState: MapRouteWidgetState): MapRouteWidgetState {
            return lastState.copy(selectedPoi = null)
        }
    }
}
