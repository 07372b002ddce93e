package pl.norririo.componentMainMap.features.mapRoute.actions.detail

import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.guideCommon.item.ItemId

sealed class MapRouteActionHandlerResult {
    class SaveGpx(val gpxString: String, val gpxName: String) : MapRouteActionHandlerResult()
    class SaveOrEditRoute(val mapRoute: MapRoute) : MapRouteActionHandlerResult()
    class AddItemToFavourites(val treespotId: ItemId) : MapRouteActionHandlerResult()
    class RemoveItemFromFavourites(val treespotId: ItemId) : MapRouteActionHandlerResult()
    class ShowNavigationPicker(val mapRoute: MapRoute) : MapRouteActionHandlerResult()
    class ShareTreespotItem(val treespotId: ItemId) : MapRouteActionHandlerResult()
}
