package pl.norririo.framework.core_database.main

import android.database.sqlite.SQLiteDatabase

/**
 * Runs inside a database update's transaction, after the server's rows replaced the old ones, to
 * keep the user's own data consistent with them.
 */
interface DatabaseInterferer {
    fun onUpdated(database: SQLiteDatabase)
}
