package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

internal fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))
internal fun Cursor.long(column: String) = getLong(getColumnIndexOrThrow(column))
internal fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))
internal fun Cursor.double(column: String) = getDouble(getColumnIndexOrThrow(column))

/** Null when the column is absent from the query or its value is NULL. */
internal fun Cursor.stringOrNull(column: String): String? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

internal fun Cursor.doubleOrNull(column: String): Double? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getDouble(it) }
