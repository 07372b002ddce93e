/*
 * Sets up the Treespot database manager with a single configuration and then creates the guide
 * database, blocking until both are done; the guide tests call it before each test.
 */
package pl.norririo.treespot.guideCommon

import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer

/** The guide database made from its assets, as the app makes it at start. */
fun createGuideDatabase(serverUrl: String = "http://127.0.0.1:9/") = runBlocking {
    // Initialization must come before `createDatabase`; the server URL can be overridden by the
    // caller.
    val configuration = DatabaseConfiguration(45, serverUrl, mutableListOf(PlannerInterferer))
    TreespotDatabaseManager.initialize(DatabaseManagerInitializator(RuntimeEnvironment.getApplication(), listOf(configuration)))
    TreespotDatabaseManager.createDatabase()
}
