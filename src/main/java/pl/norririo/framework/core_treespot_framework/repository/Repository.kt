/*
 * Runs raw SQL against the database manager and turns each cursor row into T through the
 * converter. The plain methods run on the calling thread. The Single forms defer the same work
 * until subscription.
 */
package pl.norririo.framework.core_treespot_framework.repository

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter

/**
 * Runs SQL on the manager's database and converts each row. The Single forms run on subscription.
 */
open class Repository<T>(private val converter: Converter<T>, private val databaseManager: RepositoryDatabase) {

    /**
     * Arguments are bound as strings through toString. The cursor is closed after reading all
     * rows, even on failure.
     */
    fun simpleGetAndConvertItems(sql: String, vararg args: Any): List<T> =
        databaseManager.database.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) converter.convert(cursor) else null }.toList()
        }

    fun simpleGetAndConvertItem(sql: String, vararg args: Any): T? = simpleGetAndConvertItems(sql, *args).firstOrNull()

    fun getAndConvertItems(sql: String): Single<List<T>> = Single.fromCallable { simpleGetAndConvertItems(sql) }

    /**
     * An empty result becomes a NoSuchElementException, emitted as the Single's error.
     */
    fun getAndConvertItem(sql: String): Single<T> =
        Single.fromCallable { simpleGetAndConvertItem(sql) ?: throw NoSuchElementException("No row for $sql") }
}
