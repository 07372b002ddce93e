package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * A SELECT over one quest table: its columns (or all with withAll), AND-ed filters, its order.
 */
abstract class QuestTableSqlBuilder(private val from: String, private val order: String) : SqlBuilder() {
    protected abstract val table: String
    protected open val allColumns get() = "$table.*"
    private var columns = "$table.id"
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
