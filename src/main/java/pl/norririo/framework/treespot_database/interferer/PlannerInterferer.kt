package pl.norririo.framework.treespot_database.interferer

import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.main.DatabaseInterferer

/** After an update the planner keeps only the items that still exist. */
object PlannerInterferer : DatabaseInterferer {
    override fun onUpdated(database: SQLiteDatabase) {
        database.execSQL("DELETE FROM planner WHERE item_id NOT IN (SELECT id FROM item)")
    }
}
