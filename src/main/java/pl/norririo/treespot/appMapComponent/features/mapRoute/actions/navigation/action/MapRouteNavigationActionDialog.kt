/*
 * Shows the navigation choices for one route in an ActionDialog and passes the picked choice to
 * the caller's handler. For a route marked as a loop, the ToEnd choice is left out.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action

import android.content.Context
import kotlin.collections.mutableListOf
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.actionDialog.ActionDialog
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute

internal class MapRouteNavigationActionDialog(private val mapRoute: MapRoute) {

    fun show(context: Context, handler: (MapRouteNavigationAction) -> Unit) {
        val actionDialogData = mutableListOf<MapRouteNavigationAction>().apply {
            add(MapRouteNavigationAction.OnRoute)
            add(MapRouteNavigationAction.ToStart)
            add(MapRouteNavigationAction.ToEnd)
            add(MapRouteNavigationAction.ByGoogleMaps)
            // ToEnd is removed after all four are added, so the remaining entries keep their
            // order; a loop therefore shows three choices.
            if (mapRoute.isLoop) remove(MapRouteNavigationAction.ToEnd)
        }

        // If the selected item is not a MapRouteNavigationAction, the lambda returns without
        // calling handler.
        ActionDialog().show(context, actionDialogData) { action ->
            handler(action as? MapRouteNavigationAction ?: return@show)
        }
    }
}
