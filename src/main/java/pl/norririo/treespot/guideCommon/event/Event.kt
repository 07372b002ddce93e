/*
 * An event item: the shared item columns plus start and end dates parsed from the same cursor.
 */
package pl.norririo.treespot.guideCommon.event

import android.database.Cursor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pl.norririo.framework.treespot_database.string
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemRow

/** A row of ItemSqlBuilder().withEventAttributes(). */
class Event(row: ItemRow, cursor: Cursor) : BasePositionableItem(row) {
    /**
     * Both dates are parsed while the object is built, so a malformed value fails construction.
     */
    val startDate: Date = parse(cursor.string("start_date"))
    val endDate: Date = parse(cursor.string("end_date"))

    private companion object {
        // The pattern has minutes but no seconds or zone, so the text is read in the default time
        // zone. Text that does not match throws ParseException. A new formatter per call means no
        // SimpleDateFormat instance is shared between calls.
        fun parse(date: String): Date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(date)!!
    }
}
