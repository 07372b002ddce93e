/*
 * Reducers for the main map view state: each result maps an old MainMapState to a new one through
 * copy, changing only the fields it concerns. Route-finding results manage sketch points, the
 * designated route and its alternatives. Segment results replace or restyle the drawn trail
 * network.
 */
package pl.norririo.treespot.appMapComponent.features.map

import pl.norririo.library.architecture.result.ViewResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSketchPoint
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.treespot.guideCommon.segment.StyledSegment

sealed class MainMapResult : ViewResult<MainMapState> {

    /**
     * Clears all three route-finding fields together so no route from an earlier search is left
     * behind.
     */
    object ClearFindingRouteElements : MainMapResult() {
        override fun toViewState(oldState: MainMapState): MainMapState {
            return oldState.copy(
                findRouteSketchPoints = emptyList(),
                designatedRoute = null,
                alternativeRoutes = emptyList()
            )
        }
    }

    class SegmentsLoaded(val segments: List<StyledSegment>) : MainMapResult() {
        override fun toViewState(oldState: MainMapState): MainMapState {
            return oldState.copy(segments = segments)
        }
    }

    class ReduceFocusOnTrailNetwork : MainMapResult() {
        override fun toViewState(oldState: MainMapState): MainMapState {
            // The list holds what reducedTo returns. LessFocusStylist then mutates those elements
            // in place before they are stored.
            val lessFocusSegments = oldState.segments
                .map {
                    it.reducedTo(newZoom = 1)
                }
            LessFocusStylist.applyStyle(lessFocusSegments)
            return oldState.copy(segments = lessFocusSegments)
        }
    }

    class FindRouteSketchPoints(val points: List<FindRouteSketchPoint>) : MainMapResult() {
        override fun toViewState(oldState: MainMapState): MainMapState {
            return oldState.copy(findRouteSketchPoints = points)
        }
    }

    class ChangeNavigationType(private val navigationType: NavigationType) : MainMapResult() {
        override fun toViewState(oldState: MainMapState): MainMapState {
            val designatedRoute = oldState.designatedRoute
            // Pools the designated route with the alternatives, makes the first one of the
            // requested type designated and keeps the other types as alternatives. Example:
            // designated A, alternatives [B, C], request B gives designated B and alternatives [A,
            // C]. With no match, designated becomes null and every route stays an alternative.
            val allRoutes = if (designatedRoute != null) {
                listOf(designatedRoute) + oldState.alternativeRoutes
            } else {
                oldState.alternativeRoutes
            }
            return oldState.copy(
                designatedRoute = allRoutes.find {
                    it.navigationType == navigationType
                },
                alternativeRoutes = allRoutes.filter {
                    it.navigationType != navigationType
                }
            )
        }
    }

    /**
     * Replaces the designated route and the alternatives together, discarding the previous ones.
     */
    class NewDesignatedRoute(
        private val trace: NavigationTypeTrace,
        private val alternativeTraces: List<NavigationTypeTrace>
    ) : MainMapResult() {
        override fun toViewState(oldState: MainMapState): MainMapState {
            return oldState.copy(
                designatedRoute = trace,
                alternativeRoutes = alternativeTraces
            )
        }
    }
}
