package pl.norririo.framework.core_database.databaseManager

sealed class DatabaseEvent {
    /** A database was created from its assets on first run. */
    object DatabasePopulated : DatabaseEvent()
    object UpdateStarted : DatabaseEvent()
    object UpdateFinished : DatabaseEvent()
    /** The server holds no newer version. */
    object UpdateNotNeeded : DatabaseEvent()
}
