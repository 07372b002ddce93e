/*
 * Reads and writes the planner table, always on Dispatchers.IO, through TreespotDatabaseManager's
 * database, which is fetched on each call.
 */
package pl.norririo.treespot.treespotCommon.favourites

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/** The planner: ids of items the user keeps, in the guide database's planner table. */
class FavouritesRepository {
    private val database: SQLiteDatabase get() = TreespotDatabaseManager.database

    suspend fun add(id: Int) = withContext(Dispatchers.IO) {
        // With CONFLICT_IGNORE, a constraint violation skips the row instead of throwing.
        database.insertWithOnConflict("planner", null, ContentValues().apply { put("item_id", id) }, SQLiteDatabase.CONFLICT_IGNORE)
        // Makes the function return Unit instead of the insert's row id.
        Unit
    }

    suspend fun remove(id: Int) = withContext(Dispatchers.IO) {
        database.delete("planner", "item_id = ?", arrayOf(id.toString()))
        Unit
    }

    suspend fun contains(id: Int): Boolean = withContext(Dispatchers.IO) {
        // True when at least one row matches.
        database.rawQuery("SELECT 1 FROM planner WHERE item_id = ?", arrayOf(id.toString())).use { it.moveToFirst() }
    }

    suspend fun getIds(): List<Int> = withContext(Dispatchers.IO) {
        // Reads item_id from each row until the cursor is exhausted; an empty table gives an empty
        // list.
        database.rawQuery("SELECT item_id FROM planner", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList()
        }
    }
}
