package pl.norririo.treespot.guideCommon.cumulativeMap

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** Where a cumulative map's camera goes for what it has loaded, as its animate policy says. */
class DefaultCumulativeMapAnimator(private val policy: CumulativeMapAnimatePolicy) {

    /** Null while nothing the policy frames is loaded. */
    fun onLoaded(pois: List<LatLng>, segments: List<MapSegment>): CameraPositionUpdate? = when (policy) {
        is CumulativeMapAnimatePolicy.ToPois -> when (pois.size) {
            0 -> null
            1 -> CameraPositionUpdate.ToPointZoom(pois.single(), policy.zoom, policy.animated)
            else -> CameraPositionUpdate.ToPointList(pois, policy.padding, policy.animated)
        }
        // the network when there is one, else the points of interest
        is CumulativeMapAnimatePolicy.ToRouteNetwork -> segments.flatMap { it.points }.ifEmpty { pois }
            .takeIf { it.isNotEmpty() }?.let { CameraPositionUpdate.ToPointList(it, policy.padding, policy.animated) }
    }
}
