package pl.norririo.componentMainMap.features.map.mapRoute.widget

import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

data class MapRouteWidgetState(
    val mapRoute: MapRoute? = null,
    val selectedPoi: MapRoutePoi? = null,
)
