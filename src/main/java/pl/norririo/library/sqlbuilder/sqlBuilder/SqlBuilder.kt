package pl.norririo.library.sqlbuilder.sqlBuilder

/**
 * Builds one SQL query that a repository runs.
 */
abstract class SqlBuilder {
    abstract fun buildSql(): String
}
