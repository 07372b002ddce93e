/*
 * Collects columns, joins, conditions and their values, and build joins them in order into one
 * SqlQuery. Each call returns the builder for chaining. The category icon is always selected. Trip
 * and event attributes add an inner join, so only items with such a row remain.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

/**
 * Builds a query over the guide's item table; every value goes in as a `?` argument.
 */
class ItemSqlBuilder {
    private val columns = mutableListOf("item.*", "category.icon AS category_icon")
    private val joins = mutableListOf("LEFT JOIN category ON category.id = item.category_id")
    private val conditions = mutableListOf<String>()
    private val args = mutableListOf<String>()
    private var order = "item.name"
    private var limit: Int? = null

    fun withSimple() = apply { }

    fun ofType(type: String) = where("item.type = ?", type)

    fun withTripAttributes() = apply {
        columns += listOf("trip.distance", "trip.duration", "trip.difficulty")
        joins += "JOIN trip ON trip.item_id = item.id"
    }

    fun withEventAttributes() = apply {
        columns += listOf("event.start_date", "event.end_date")
        joins += "JOIN event ON event.item_id = item.id"
        // Events are listed by start date instead of name, unless orderBy is called later.
        order = "event.start_date"
    }

    /**
     * Values are appended in call order, matching the order of the ? marks in the WHERE clause.
     */
    fun where(condition: String, vararg values: Any) = apply {
        conditions += condition
        args += values.map { it.toString() }
    }

    /**
     * For example, whereIn("item.id", listOf(1, 2)) adds item.id IN (?, ?) with the args "1" and
     * "2".
     */
    fun whereIn(column: String, values: List<Any>) =
        where("$column IN (${values.joinToString { "?" }})", *values.toTypedArray())

    fun orderBy(order: String) = apply { this.order = order }

    fun limit(limit: Int?) = apply { this.limit = limit }

    fun build(): SqlQuery {
        val where = if (conditions.isEmpty()) "" else " WHERE " + conditions.joinToString(" AND ")
        // The limit value goes last, because LIMIT ? comes after every condition. For example,
        // ofType("place").limit(5) gives the args ["place", "5"].
        val limitArgs = listOfNotNull(limit?.toString())
        return SqlQuery(
            "SELECT ${columns.joinToString()} FROM item ${joins.joinToString(" ")}$where ORDER BY $order" +
                (if (limit != null) " LIMIT ?" else ""),
            args + limitArgs
        )
    }
}
