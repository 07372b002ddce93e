/*
 * Events from the find-route top panel: a newly designated route with its trace, alternative
 * traces and the specification used, or the panel closed by back.
 */
package pl.norririo.treespot.appMapComponent.features.findRoute

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.treespot.appMapComponent.features.map.NavigationTypeTrace

sealed class AppFindRouteTopPanelEvent {

    class DesignatedNewRoute(
        val trace: NavigationTypeTrace,
        val alternativeTraces: List<NavigationTypeTrace>,
        val specification: FindRouteSpecification
    ) : AppFindRouteTopPanelEvent()

    object ClosedByOnBackClick : AppFindRouteTopPanelEvent()
}
