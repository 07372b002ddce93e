/*
 * Tests DatabaseManagerInitializator with one database configuration. Its schema and seed data
 * come from a zip added as an asset path, and its updates come from a StandInServer serving files
 * from a temporary folder. Creation should populate once and leave later rows alone. An update
 * should apply only when the served version is above the stored one, and it then runs the
 * configured interferer. Results are read from events collected off eventsFlow and from raw SQL
 * queries.
 */
package pl.norririo.framework.core_database.databaseManager

import android.database.sqlite.SQLiteDatabase
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerInitializatorTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: StandInServer
    private lateinit var manager: DatabaseManagerInitializator

    /** Drops favourites of places that the update removed. */
    private object FavouritesInterferer : DatabaseInterferer {
        /**
         * This runs after an update: with place ids {1} left and favourites {1, 2}, favourite 2 is
         * deleted.
         */
        override fun onUpdated(database: SQLiteDatabase) =
            database.execSQL("DELETE FROM favourite WHERE item_id NOT IN (SELECT id FROM place)")
    }

    @Before
    fun setUp() {
        val assets = folder.newFile("assets.zip")
        // Entries sit under assets/ so that, once the zip is added to the AssetManager, they can
        // be opened as t_structure.json and t_data.json.
        ZipOutputStream(assets.outputStream()).use { zip ->
            mapOf(
                "t_structure.json" to """["CREATE TABLE place (id INTEGER PRIMARY KEY, name TEXT NOT NULL, lat REAL)",
                    "CREATE TABLE favourite (item_id INTEGER)"]""",
                "t_data.json" to """{"tables": {"place": [{"id": 1, "name": "Nysa", "lat": 50.47},
                    {"id": 2, "name": "Otmuchów", "lat": 50.46}]}}""",
            ).forEach { (name, text) ->
                zip.putNextEntry(ZipEntry("assets/$name"))
                zip.write(text.toByteArray())
            }
        }
        val application = RuntimeEnvironment.getApplication()
        application.assets.addAssetPath(assets.path)
        server = StandInServer(folder.newFolder("server")).start()
        manager = DatabaseManagerInitializator(
            application, listOf(
                DatabaseConfiguration(
                    databaseVersion = 3, databaseName = "t.db", databaseScheme = "t_structure.json",
                    databaseData = "t_data.json", databaseUrl = server.baseUrl,
                    interferers = mutableListOf(FavouritesInterferer), preferencesName = "t_preferences"
                )
            )
        )
    }

    @After
    fun tearDown() = server.stop()

    private fun serve(version: Int, places: String) {
        // The served file is server/database/t.db.json, named after databaseName. Its version
        // field decides whether an update applies.
        File(folder.root, "server/database").apply { mkdirs() }.resolve("t.db.json")
            .writeText("""{"version": $version, "tables": {"place": [$places]}}""")
    }

    /**
     * Returns the first column of each row as a string, in cursor order; use closes the cursor
     * afterwards.
     */
    private fun query(sql: String): List<String> = manager.getDatabase().rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    private fun events(count: Int, action: suspend () -> Unit) = runBlocking {
        // UNDISPATCHED starts the collector at once, so it is subscribed before action emits
        // anything and no event is missed. take(count) stops after exactly count events, and if
        // fewer arrive, await never returns.
        val events = async(start = CoroutineStart.UNDISPATCHED) { manager.eventsFlow.take(count).toList() }
        action()
        events.await()
    }

    @Test
    fun createsTheDatabaseFromItsAssetsOnce() {
        assertEquals(listOf(DatabaseEvent.DatabasePopulated), events(1) { manager.createDatabases() })
        assertEquals(listOf("Nysa|50.47", "Otmuchów|50.46"), query("SELECT name || '|' || lat FROM place ORDER BY id"))

        manager.getDatabase().execSQL("INSERT INTO favourite VALUES (1)")
        // A second createDatabases keeps the favourite inserted above, so creation does not
        // repopulate an existing database.
        runBlocking { manager.createDatabases() }
        assertEquals(listOf("1"), query("SELECT item_id FROM favourite"))
    }

    @Test
    fun appliesOnlyANewerServerVersion() {
        // Version 4 is above the configured 3, so the update replaces the place table with the
        // single "Nysa, Rynek" row.
        serve(4, """{"id": 1, "name": "Nysa, Rynek", "lat": 50.474}""")
        assertEquals(
            listOf(DatabaseEvent.DatabasePopulated, DatabaseEvent.UpdateStarted, DatabaseEvent.UpdateFinished),
            events(3) {
                manager.createDatabases()
                // Favourites 1 and 2 both exist before the update. Only 1 survives, because place
                // 2 is gone afterwards.
                manager.getDatabase().execSQL("INSERT INTO favourite VALUES (1), (2)")
                manager.updateDatabases()
            }
        )
        assertEquals(listOf("Nysa, Rynek"), query("SELECT name FROM place"))
        assertEquals(listOf("1"), query("SELECT item_id FROM favourite"))
        assertEquals(4, manager.getVersion(manager.databases[0]))

        // The same version 4 is served again, so nothing is applied and Paczków never appears.
        serve(4, """{"id": 3, "name": "Paczków", "lat": 50.46}""")
        assertEquals(listOf(DatabaseEvent.UpdateNotNeeded), events(1) { manager.updateDatabases() })
        assertEquals(listOf("Nysa, Rynek"), query("SELECT name FROM place"))
    }
}
