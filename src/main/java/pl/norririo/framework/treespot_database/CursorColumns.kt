/*
 * Reads a row's value by column name. A missing column, or NULL where checked, gives null, "" or 0
 * instead of throwing.
 */
package pl.norririo.framework.treespot_database

import android.database.Cursor

fun Cursor.string(column: String): String = stringOrNull(column) ?: ""

fun Cursor.stringOrNull(column: String): String? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

fun Cursor.int(column: String): Int = getColumnIndex(column).takeIf { it >= 0 }?.let { getInt(it) } ?: 0

fun Cursor.doubleOrNull(column: String): Double? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getDouble(it) }
