package pl.norririo.treespot.guideCommon.trip

import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** The segments a trip runs over, in order. */
class TripTrace(val segments: List<MapSegment>) {
    /** Every point from start to end; a point shared by two following segments comes once. */
    val allPoints: List<MapPoint> = segments.flatMap { it.points }
        .fold(mutableListOf<MapPoint>()) { points, point ->
            points.also { if (it.lastOrNull()?.let { last -> last.latitude == point.latitude && last.longitude == point.longitude } != true) it.add(point) }
        }
}
