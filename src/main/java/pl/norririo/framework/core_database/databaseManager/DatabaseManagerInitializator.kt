package pl.norririo.framework.core_database.databaseManager

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import pl.norririo.framework.core_database.main.DatabaseConfiguration

/**
 * Keeps the configured SQLite databases. The scheme asset is a JSON array of SQL statements; the
 * data asset and the server's data are `{"version": n, "tables": {"table": [{"column": value}]}}`.
 * The server answers `<databaseUrl>/database/<databaseName>/version` with `{"version": n}` and
 * `<databaseUrl>/database/<databaseName>` with the data. An update replaces the rows of each table
 * it names; tables it does not name (the user's own) stay.
 */
class DatabaseManagerInitializator(
    private val application: Application,
    val databases: List<DatabaseConfiguration>,
) {
    private val events = MutableSharedFlow<DatabaseEvent>(extraBufferCapacity = 64)
    val eventsFlow: Flow<DatabaseEvent> = events

    private val opened = HashMap<String, SQLiteDatabase>()
    private val mutex = Mutex()

    @Synchronized
    fun getDatabase(name: String = databases.first().databaseName): SQLiteDatabase =
        opened.getOrPut(name) {
            val file = application.getDatabasePath(name).apply { parentFile?.mkdirs() }
            SQLiteDatabase.openOrCreateDatabase(file, null)
        }

    /** The version the database holds; 0 before it is created. */
    fun getVersion(configuration: DatabaseConfiguration): Int =
        preferences(configuration).getInt(VERSION, 0)

    /** Creates, from their assets, the databases that were not created yet. */
    suspend fun createDatabases() = mutex.withLock { createMissing() }

    /** Applies the server's data to each database whose server version is newer. */
    suspend fun updateDatabases() = mutex.withLock {
        createMissing()
        databases.forEach { configuration ->
            val url = configuration.databaseUrl.trimEnd('/') + "/database/" + configuration.databaseName
            val serverVersion = JSONObject(download("$url/version")).getInt(VERSION)
            if (serverVersion <= getVersion(configuration)) {
                events.emit(DatabaseEvent.UpdateNotNeeded)
                return@forEach
            }
            events.emit(DatabaseEvent.UpdateStarted)
            val data = JSONObject(download(url))
            val database = getDatabase(configuration.databaseName)
            withContext(Dispatchers.IO) {
                database.inTransaction {
                    val tables = data.getJSONObject(TABLES)
                    tables.keys().forEach { table ->
                        if (DatabaseUtils.queryNumEntries(this, "sqlite_master", "type = 'table' AND name = ?", arrayOf(table)) > 0) {
                            delete(table, null, null)
                        }
                    }
                    insertRows(tables)
                    configuration.interferers.forEach { it.onUpdated(this) }
                }
            }
            preferences(configuration).edit().putInt(VERSION, data.optInt(VERSION, serverVersion)).commit()
            events.emit(DatabaseEvent.UpdateFinished)
        }
    }

    private suspend fun createMissing() {
        databases.filter { getVersion(it) == 0 }.forEach { configuration ->
            withContext(Dispatchers.IO) {
                // A database left by an interrupted creation is made again from scratch.
                synchronized(this@DatabaseManagerInitializator) { opened.remove(configuration.databaseName)?.close() }
                application.deleteDatabase(configuration.databaseName)
                val scheme = JSONArray(asset(configuration.databaseScheme))
                val data = JSONObject(asset(configuration.databaseData))
                getDatabase(configuration.databaseName).inTransaction {
                    for (i in 0 until scheme.length()) execSQL(scheme.getString(i))
                    insertRows(data.getJSONObject(TABLES))
                }
                preferences(configuration).edit().putInt(VERSION, configuration.databaseVersion).commit()
            }
            events.emit(DatabaseEvent.DatabasePopulated)
        }
    }

    private fun SQLiteDatabase.insertRows(tables: JSONObject) {
        tables.keys().forEach { table ->
            val rows = tables.getJSONArray(table)
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                val values = ContentValues()
                row.keys().forEach { column ->
                    when (val value = row.get(column)) {
                        JSONObject.NULL -> values.putNull(column)
                        is Int -> values.put(column, value)
                        is Long -> values.put(column, value)
                        is Number -> values.put(column, value.toDouble())
                        is Boolean -> values.put(column, value)
                        else -> values.put(column, value.toString())
                    }
                }
                insertOrThrow(table, null, values)
            }
        }
    }

    private inline fun SQLiteDatabase.inTransaction(block: SQLiteDatabase.() -> Unit) {
        beginTransaction()
        try {
            block()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    private fun preferences(configuration: DatabaseConfiguration) =
        application.getSharedPreferences(configuration.preferencesName, Context.MODE_PRIVATE)

    private fun asset(name: String) = application.assets.open(name).bufferedReader().use { it.readText() }

    private suspend fun download(url: String): String = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 30_000
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} from $url")
            }
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val VERSION = "version"
        const val TABLES = "tables"
    }
}
