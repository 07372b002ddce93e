/*
 * Turns a chosen route action into a result object that the caller then carries out. handle
 * dispatches on the action to one private builder per action and returns that builder's result
 * unchanged. Save, Edit, Share and both favourite actions return null unless the route's id is the
 * matching subtype, while Navigate and DownloadGpx always give a result. The GPX text is built
 * here, not by the caller, and no state is kept between calls.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail

import pl.norririo.componentMainMap.features.mapRoute.actions.detail.MapRouteActionHandlerResult
import pl.norririo.framework.core.init.Core
import pl.norririo.library.routeFormats.document.Document
import pl.norririo.library.routeFormats.document.DocumentWriter
import pl.norririo.library.routeFormats.property.Property
import pl.norririo.library.routeFormats.property.put
import pl.norririo.library.routeFormats.shape.Shape
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.application_core.action.Action
import pl.norririo.treespot.coretreespotbridge.map.MapPoint

class MapRouteActionHandler {

    /**
     * Matches by equality against the seven MapRouteAction objects; any other Action, including
     * other implementations of the interface, gives null.
     */
    suspend fun handle(
        action: Action,
        mapRoute: MapRoute
    ): MapRouteActionHandlerResult? {
        return when (action) {
            MapRouteAction.AddToFavourite -> addRouteToFavourite(mapRoute)
            MapRouteAction.RemoveFromFavourite -> removeRouteFromFavourite(mapRoute)
            MapRouteAction.DownloadGpx -> downloadGpx(mapRoute)
            MapRouteAction.Navigate -> showNavigationPicker(mapRoute)
            MapRouteAction.Edit -> editRoute(mapRoute)
            MapRouteAction.Save -> saveRoute(mapRoute)
            MapRouteAction.Share -> shareRoute(mapRoute)
            else -> null
        }
    }

    private fun editRoute(
        mapRoute: MapRoute
    ): MapRouteActionHandlerResult? {
        // Only a Saved id can be edited; Designated and Treespot routes give null.
        mapRoute.id as? MapRoute.Id.Saved ?: return null
        return MapRouteActionHandlerResult.SaveOrEditRoute(mapRoute)
    }

    private fun saveRoute(
        mapRoute: MapRoute
    ): MapRouteActionHandlerResult? {
        // Only a Designated id can be saved, and it gets the same SaveOrEditRoute result as edit,
        // so the caller tells the two apart by the id type.
        mapRoute.id as? MapRoute.Id.Designated ?: return null
        return MapRouteActionHandlerResult.SaveOrEditRoute(mapRoute)
    }

    private fun showNavigationPicker(
        mapRoute: MapRoute
    ): MapRouteActionHandlerResult {
        return MapRouteActionHandlerResult.ShowNavigationPicker(mapRoute)
    }

    private fun shareRoute(
        mapRoute: MapRoute
    ): MapRouteActionHandlerResult? {
        // Sharing goes by the Treespot item id, so routes without one give null, as the two
        // favourite actions below also do.
        val itemId = (mapRoute.id as? MapRoute.Id.Treespot)?.itemId ?: return null
        return MapRouteActionHandlerResult.ShareTreespotItem(itemId)
    }

    private fun downloadGpx(
        mapRoute: MapRoute
    ): MapRouteActionHandlerResult.SaveGpx {
        // Serialises the whole route to GPX text in memory; the file name is the route name with
        // ".gpx" added, e.g. "Forest loop" gives "Forest loop.gpx".
        val documentAsString = DocumentWriter.gpx().writeToString(mapRoute.asDocument())
        return MapRouteActionHandlerResult.SaveGpx(
            documentAsString,
            "${mapRoute.name}.gpx"
        )
    }

    private fun addRouteToFavourite(mapRoute: MapRoute): MapRouteActionHandlerResult? {
        val itemId = (mapRoute.id as? MapRoute.Id.Treespot)?.itemId ?: return null
        return MapRouteActionHandlerResult.AddItemToFavourites(itemId)
    }

    private fun removeRouteFromFavourite(mapRoute: MapRoute): MapRouteActionHandlerResult? {
        val itemId = (mapRoute.id as? MapRoute.Id.Treespot)?.itemId ?: return null
        return MapRouteActionHandlerResult.RemoveItemFromFavourites(itemId)
    }

    /**
     * Builds a document with a single line shape over the route's points. The name goes on both
     * the shape and the document, and CREATOR is the app name read through Core.appContext, so
     * Core must be set up before a GPX download.
     */
    private fun MapRoute.asDocument(): Document<MapPoint> {

        val route = Shape.Line(
            points = points
        )
        route.setProperty("NAME", name)

        val properties: HashMap<String, Property> = HashMap()
        properties.put("NAME", name)
        properties.put("CREATOR", Core.appContext.getString(R.string.app_name))
        return Document(
            properties = properties,
            shapes = listOf(route)
        )
    }
}
