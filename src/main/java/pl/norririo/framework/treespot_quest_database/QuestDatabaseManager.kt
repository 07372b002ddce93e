/*
 * Holds the quest database's initializator, which initialize must set before any other call. It
 * serves the database to repositories through RepositoryDatabase. query reads rows on the IO
 * dispatcher and maps each one through the caller's function.
 */
package pl.norririo.framework.treespot_quest_database

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_treespot_framework.repository.RepositoryDatabase

/**
 * The quest database (quests, games, tasks and the player's plays).
 */
object QuestDatabaseManager : RepositoryDatabase {
    private var initializator: DatabaseManagerInitializator? = null

    /**
     * Throws IllegalStateException with this message before initialize.
     */
    private val manager: DatabaseManagerInitializator
        get() = checkNotNull(initializator) { "QuestDatabaseManager is not initialized" }

    override val database: SQLiteDatabase get() = manager.getDatabase()

    fun initialize(databaseManagerInitializator: DatabaseManagerInitializator) {
        initializator = databaseManagerInitializator
    }

    suspend fun createDatabase() = manager.createDatabases()

    suspend fun updateDatabase() = manager.updateDatabases()

    suspend fun <T> query(sql: String, args: List<Any>, map: (Cursor) -> T): List<T> = withContext(Dispatchers.IO) {
        // Arguments are bound by their toString, and the cursor is closed even on failure. A null
        // from map stops the list at that row.
        database.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) map(cursor) else null }.toList()
        }
    }
}
