package pl.norririo.framework.treespot_database.sqlBuilder

/**
 * SQL with its `?` values, in the form SQLiteDatabase.rawQuery takes.
 */
class SqlQuery(val sql: String, val args: List<String>) {
    override fun toString() = "$sql $args"
}
