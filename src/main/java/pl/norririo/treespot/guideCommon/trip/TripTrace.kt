package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.NavigationCreator
import pl.norririo.library.navigationEngineLibrary.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/** The segments a trip runs over, in order. */
class TripTrace(val segments: List<MapSegment>) {
    /** Every point from start to end; a point shared by two following segments comes once. */
    val allPoints: List<MapPoint> = segments.flatMap { it.points }
        .fold(mutableListOf<MapPoint>()) { points, point ->
            points.also { if (it.lastOrNull()?.let { last -> last.latitude == point.latitude && last.longitude == point.longitude } != true) it.add(point) }
        }

    /** Turn-by-turn along the trail from its start; null for a trip without a trace. The trail is the same for every type. */
    fun loadNavigation(type: NavigationType): Navigation? = navigation(allPoints)

    /** The same from the trail's end to its start. */
    fun loadReversedNavigation(type: NavigationType): Navigation? = navigation(allPoints.reversed())

    private fun navigation(points: List<LatLngAlt>) =
        points.takeIf { it.isNotEmpty() }?.let { NavigationCreator.fromPoints(it, NavigationConfiguration()) }
}
