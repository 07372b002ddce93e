/*
 * Cursor readers by column name; each throws IllegalArgumentException when the column is absent.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

internal fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))
internal fun Cursor.long(column: String) = getLong(getColumnIndexOrThrow(column))
/**
 * A NULL value throws here because the result is declared non-null.
 */
internal fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))
internal fun Cursor.double(column: String) = getDouble(getColumnIndexOrThrow(column))
