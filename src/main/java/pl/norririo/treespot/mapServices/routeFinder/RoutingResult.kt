package pl.norririo.treespot.mapServices.routeFinder

import kotlin.time.Duration
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.units.distance.Distance

/** The route found for one navigation type ([type] is its raw type). */
data class RoutingResult(val type: String, val foundRoute: FoundRoute) {
    data class FoundRoute(val trace: Trace, val attributes: Attributes, val instructions: List<Landmark>)

    data class Trace(val points: List<LatLngAlt>)

    data class Attributes(val distance: Distance, val duration: Duration)
}
