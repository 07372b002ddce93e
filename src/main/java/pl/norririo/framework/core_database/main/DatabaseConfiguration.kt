package pl.norririo.framework.core_database.main

/**
 * One SQLite database: created from the scheme and data assets (JSON) on first run, then updated
 * from databaseUrl when the server holds a newer version than databaseVersion.
 */
class DatabaseConfiguration(
    val databaseVersion: Int,
    val databaseName: String,
    val databaseScheme: String,
    val databaseData: String,
    val databaseUrl: String,
    val interferers: MutableList<DatabaseInterferer>,
    val preferencesName: String,
) {
    /**
     * The guide database: treespot.db from treespot_structure.json and treespot_database.json.
     */
    constructor(version: Int, baseUrl: String, interferers: MutableList<DatabaseInterferer>) : this(
        version, "treespot.db", "treespot_structure.json", "treespot_database.json", baseUrl, interferers,
        "treespot_database_manager_preferences"
    )
}
