package pl.norririo.framework.treespot_quest_framework.initializator

import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager

/**
 * Sets up the quest framework: its database manager over the given configurations.
 */
object QuestApplication {
    fun initialize(initializator: QuestInitializator) {
        QuestDatabaseManager.initialize(
            DatabaseManagerInitializator(initializator.mApplication, initializator.configurations)
        )
    }
}
