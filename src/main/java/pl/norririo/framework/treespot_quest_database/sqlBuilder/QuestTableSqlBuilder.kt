package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * A SELECT of a quest table's rows (with withAll, also the columns joined to them), AND-ed filters
 * and its order.
 */
abstract class QuestTableSqlBuilder(
    private val table: String,
    private val from: String,
    private val order: String,
    private val allColumns: String = "$table.*",
) : SqlBuilder() {
    private var columns = "$table.*"
    private val conditions = mutableListOf<String>()

    protected fun setAllColumns() {
        columns = allColumns
    }

    protected fun addFilter(column: String, block: IdFilter.(IdFilter) -> Unit) {
        IdFilter.of("$table.$column", block)?.let { conditions += it }
    }

    override fun buildSql(): String =
        "SELECT $columns FROM $from" +
            (if (conditions.isEmpty()) "" else " WHERE " + conditions.joinToString(" AND ")) +
            " ORDER BY $order"
}
