package pl.norririo.framework.core_treespot_framework.database

/**
 * The app's databases, for which components provide service tasks.
 */
enum class TreespotDatabase {
    GUIDE, QUEST
}
