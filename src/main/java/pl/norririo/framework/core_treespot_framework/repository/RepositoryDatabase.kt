package pl.norririo.framework.core_treespot_framework.repository

import android.database.sqlite.SQLiteDatabase

/**
 * A database manager that repositories read from.
 */
interface RepositoryDatabase {
    val database: SQLiteDatabase
}
