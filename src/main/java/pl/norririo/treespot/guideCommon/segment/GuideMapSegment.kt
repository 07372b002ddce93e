/*
 * A map segment over a fixed list of points. Its bounding corners are computed once, at
 * construction. intersectsCoordinateRegion answers true for any region.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

class GuideMapSegment(override val id: Int, override val zoom: Int, override val points: List<MapPoint>) : MapSegment {
    /**
     * Latitude and longitude extremes are taken separately. For points (50, 17) and (51, 16) this
     * gives north-east (51, 17) and south-west (50, 16). A segment with no points has null
     * corners, and firstPoint or lastPoint on it throws.
     */
    override val northEast: LatLng? =
        if (points.isEmpty()) null else LatLngAlt.create(points.maxOf { it.latitude }, points.maxOf { it.longitude })
    override val southWest: LatLng? =
        if (points.isEmpty()) null else LatLngAlt.create(points.minOf { it.latitude }, points.minOf { it.longitude })
    override val firstPoint: MapPoint get() = points.first()
    override val lastPoint: MapPoint get() = points.last()
    override fun intersectsCoordinateRegion() = true
}
