/*
 * Reads a trip from one cursor row. The shared item fields come through ItemRow, and distance,
 * duration and difficulty are read as integers from the same row, so that row must carry those
 * columns.
 */
package pl.norririo.treespot.guideCommon.trip

import android.database.Cursor
import kotlin.time.Duration.Companion.minutes
import pl.norririo.framework.treespot_database.int
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.duration.Duration
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemRow
import pl.norririo.treespot.treespotCommon.baseItem.WithDistance
import pl.norririo.treespot.treespotCommon.baseItem.WithDuration

/** A row of ItemSqlBuilder().withTripAttributes(). */
class Trip(row: ItemRow, cursor: Cursor) : BasePositionableItem(row), WithDistance, WithDuration {
    /**
     * The column holds whole metres; 2500 becomes 2500 m.
     */
    override val distance: Distance = cursor.int("distance").meters
    /**
     * The column holds whole minutes; 90 becomes one hour thirty.
     */
    override val duration: Duration = cursor.int("duration").minutes

    /** 1 easy, 2 medium, 3 hard. */
    val difficulty: Int = cursor.int("difficulty")
}
