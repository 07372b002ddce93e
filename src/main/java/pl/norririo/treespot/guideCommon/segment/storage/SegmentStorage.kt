/*
 * Keeps the whole segment network in memory after its first read. Three queries are joined in
 * code: points by segment, trips by segment, and segments with their colour parameter. getSegments
 * loads under a mutex and caches the result. onDataSourceChanged and onDataSourceReady both clear
 * the cache, so the next getSegments reloads from the database.
 */
package pl.norririo.treespot.guideCommon.segment.storage

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.doubleOrNull
import pl.norririo.framework.treespot_database.int
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.segment.GuideMapSegment

/**
 * The trail network read once from the database and kept; a database update or first population
 * drops it so the next read sees the new data.
 */
class SegmentStorage {
    /**
     * colorParamId and color are null when the segment has no colour parameter. trips is sorted by
     * trip id.
     */
    class StoredSegment(val segment: GuideMapSegment, val colorParamId: Int?, val color: Int?, val trips: List<ItemId>)

    /**
     * Holding this lock makes the cache check and the load one step, so callers arriving together
     * on an empty cache run a single load.
     */
    private val mutex = Mutex()
    /**
     * null means not yet loaded, or cleared by one of the two reset calls.
     */
    private var segments: List<StoredSegment>? = null

    /**
     * The first call stores the loaded list; later calls return that same list until a reset.
     */
    suspend fun getSegments(): List<StoredSegment> = mutex.withLock { segments ?: load().also { segments = it } }

    fun onDataSourceChanged() {
        segments = null
    }

    fun onDataSourceReady() {
        segments = null
    }

    private suspend fun load(): List<StoredSegment> {
        // Sorting by segment and position keeps each segment's points in path order, because
        // groupBy preserves encounter order. A row with null lat or lng throws on the !!, while a
        // null alt becomes 0.0.
        val points = TreespotDatabaseManager.query(
            "SELECT segment_id, lat, lng, alt FROM segment_point ORDER BY segment_id, position", emptyList()
        ) { it.int("segment_id") to MapPoint(it.doubleOrNull("lat")!!, it.doubleOrNull("lng")!!, it.doubleOrNull("alt") ?: 0.0) }
            .groupBy({ it.first }, { it.second })
        // Sorting by trip_id makes each segment's trip list ascend by id; StyledSegmentsRepository
        // relies on that order to pick the first trip.
        val trips = TreespotDatabaseManager.query("SELECT segment_id, trip_id FROM trip_segment ORDER BY trip_id", emptyList()) {
            it.int("segment_id") to ItemId(it.int("trip_id"))
        }.groupBy({ it.first }, { it.second })
        // The LEFT JOIN keeps segments with no colour parameter and gives them a null colour.
        return TreespotDatabaseManager.query(
            "SELECT segment.id, segment.zoom, segment.color_param_id, color_param.color FROM segment " +
                "LEFT JOIN color_param ON color_param.param_id = segment.color_param_id ORDER BY segment.id",
            emptyList()
        ) { c ->
            val id = c.int("id")
            // Segments with no points are dropped at the end, since firstPoint and lastPoint on an
            // empty GuideMapSegment would throw.
            StoredSegment(
                GuideMapSegment(id, c.int("zoom"), points[id].orEmpty()),
                c.doubleOrNull("color_param_id")?.toInt(),
                c.doubleOrNull("color")?.toInt(),
                trips[id].orEmpty()
            )
        }.filter { it.segment.points.isNotEmpty() }
    }
}
