package pl.norririo.framework.treespot_quest_database.sqlBuilder

/**
 * The condition on one integer column, set in either style: `{ equal(id) }` or `{ it.equalTo(id) }`.
 */
class IdFilter(private val column: String) {
    internal var condition: String? = null

    fun equal(value: Int) {
        condition = "$column = $value"
    }

    fun equalTo(value: Int) = equal(value)

    internal companion object {
        fun of(column: String, block: IdFilter.(IdFilter) -> Unit): String? =
            IdFilter(column).apply { block(this) }.condition
    }
}
