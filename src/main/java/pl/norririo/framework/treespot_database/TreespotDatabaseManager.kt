/*
 * Holds the guide database's initializator and routes every access through it. initialize must
 * come first, or database, createDatabase, updateDatabase and query throw. Queries run on the IO
 * dispatcher and turn each row into a value through the caller's mapper.
 */
package pl.norririo.framework.treespot_database

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.withContext
import pl.norririo.framework.core_database.databaseManager.DatabaseEvent
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.treespot_database.sqlBuilder.SqlQuery

/**
 * The guide database (places, trips, events, articles, segments, planner).
 */
object TreespotDatabaseManager {
    /**
     * A StateFlow, so that eventsFlow can switch to each newly set initializator and drop the
     * previous one's events.
     */
    private val initializator = MutableStateFlow<DatabaseManagerInitializator?>(null)

    /** Events of the current initializator; listeners may start before it is set. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val eventsFlow: Flow<DatabaseEvent> = initializator.filterNotNull().flatMapLatest { it.eventsFlow }

    /**
     * Throws IllegalStateException with this message before initialize.
     */
    private val manager: DatabaseManagerInitializator
        get() = checkNotNull(initializator.value) { "TreespotDatabaseManager is not initialized" }

    /**
     * Asks the current initializator on every access rather than keeping the database.
     */
    val database: SQLiteDatabase get() = manager.getDatabase()

    fun initialize(databaseManagerInitializator: DatabaseManagerInitializator) {
        initializator.value = databaseManagerInitializator
    }

    suspend fun createDatabase() = manager.createDatabases()

    suspend fun updateDatabase() = manager.updateDatabases()

    suspend fun <T> query(query: SqlQuery, map: (Cursor) -> T): List<T> = query(query.sql, query.args, map)

    suspend fun <T> query(sql: String, args: List<Any>, map: (Cursor) -> T): List<T> = withContext(Dispatchers.IO) {
        // Arguments are bound as strings; for example, listOf(5, "x") becomes ["5", "x"]. The
        // cursor is closed even if the mapper throws, and a null from the mapper ends the list at
        // that row.
        database.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) map(cursor) else null }.toList()
        }
    }
}
