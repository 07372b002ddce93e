/*
 * Connects the quest feature to the application framework as a singleton ApplicationComponent that
 * is also a KoinComponent. It supplies the feature's Koin modules, a service task provider built
 * from synchronization preferences, database setup, asset loading at start and the list of
 * background tasks to schedule. Database setup is split across two hooks.
 * onDatabaseManagerCreation registers the configuration with QuestApplication, and
 * onDatabaseCreation asks QuestDatabaseManager to create the database.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import android.app.Application
import android.os.Bundle
import java.io.File
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.QuestTaskProvider
import pl.norririo.framework.treespot_quest_framework.initializator.QuestApplication
import pl.norririo.framework.treespot_quest_framework.initializator.QuestInitializator
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import org.koin.core.component.KoinComponent

object QuestComponent: ApplicationComponent, KoinComponent {
    /**
     * lazy builds the module list on first read and returns that same list afterwards.
     */
    override val modules: List<Module> by lazy { questModules() }

    override fun getServiceTaskProvider(
        preferences: SynchronizationPreferences
    ): CoreTreespotServiceTaskProvider = QuestServiceTaskProvider(preferences)

    override suspend fun onDatabaseCreation() {
        QuestDatabaseManager.createDatabase()
    }

    override fun onDatabaseManagerCreation(application: Application, url: String) {
        // The url from the caller becomes databaseUrl. Every other value is fixed here, including
        // the scheme and data file names and the single QuestPlayInterferer.
        QuestApplication.initialize(
            QuestInitializator(
                mApplication = application,
                configurations = listOf(
                    DatabaseConfiguration(
                        databaseVersion = 5,
                        databaseName = "quest_treespot.db",
                        databaseScheme = "quest_structure.json",
                        databaseData = "quest_database.json",
                        databaseUrl = url,
                        interferers = mutableListOf<DatabaseInterferer>(QuestPlayInterferer),
                        preferencesName = "quest_database_manager_preferences"
                    )
                )
            )
        )
    }

    override fun initStartTasks(bundle: Bundle) {
        // Reads from the relative path quest_resources, using the context held by
        // QuestContextInitializator.
        QuestAssetsReader.load(QuestContextInitializator.appContext, File("quest_resources"))
    }

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        // The result is the provider's general tasks, then the single-quest media download built
        // from the extras, then SendQuestsTask. Each plus call returns a new list with the item
        // appended.
        val questTaskProvider = QuestTaskProvider()
        return questTaskProvider.getTasks()
            .plus(questTaskProvider.getDownloadMediaForSingleQuest(extras))
            .plus(SendQuestsTask(extras))
    }
}
