/*
 * Immutable snapshot of what the main map shows; every field defaults to empty, with no designated
 * route.
 */
package pl.norririo.treespot.appMapComponent.features.map

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSketchPoint
import pl.norririo.treespot.guideCommon.segment.StyledSegment

data class MainMapState(
    val segments: List<StyledSegment> = emptyList(),
    val findRouteSketchPoints: List<FindRouteSketchPoint> = emptyList(),
    val designatedRoute: NavigationTypeTrace? = null,
    val alternativeRoutes: List<NavigationTypeTrace> = emptyList(),
)
