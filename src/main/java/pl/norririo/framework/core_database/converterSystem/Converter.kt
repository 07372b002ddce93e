package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor

/**
 * Maps the cursor's current row to an entity.
 */
interface Converter<T> {
    fun convert(cursor: Cursor): T
}
