package pl.norririo.framework.core_database.configuration

enum class RouterType {
    NAVIGATION
}
