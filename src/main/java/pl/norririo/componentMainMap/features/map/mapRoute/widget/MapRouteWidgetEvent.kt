package pl.norririo.componentMainMap.features.map.mapRoute.widget

import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

sealed class MapRouteWidgetEvent {
    class MapRouteLoaded(val mapRoute: MapRoute) : MapRouteWidgetEvent()
    class MapPoiSelected(val poi: MapRoutePoi) : MapRouteWidgetEvent()
    class MapRouteClosed(val routeId: MapRoute.Id) : MapRouteWidgetEvent()
    object RouteInsideMapBounds : MapRouteWidgetEvent()
    object RouteOutsideOfMapBounds : MapRouteWidgetEvent()
    object MapMoveStarted : MapRouteWidgetEvent()
}
