package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecificationSketch
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType

sealed class FindRouteTopPanelViewEvent {
    /** The points chosen so far changed (markers to draw). */
    data class SpecificationSketchChanged(val sketch: FindRouteSpecificationSketch) : FindRouteTopPanelViewEvent()

    /** Every field has a point: a route is to be found. */
    data class StartFindingRoute(val specification: FindRouteSpecification) : FindRouteTopPanelViewEvent()

    /** A field lost its point: a running search and its result are dropped. */
    object CancelFindingRoute : FindRouteTopPanelViewEvent()

    object Ready : FindRouteTopPanelViewEvent()

    data class ChangeNavigationType(val navigationType: NavigationType) : FindRouteTopPanelViewEvent()
}
