/*
 * Application start-up. It picks the server base URL, installs the settings, restarts the Koin
 * graph with every component's modules plus the map and app modules, and then runs component
 * setup. Setup happens in two stages: synchronous database-manager creation and listener setup,
 * then database creation launched on the main scope and exposed as databasesCreated.
 */
package pl.norririo.treespot.powiat_nyski

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.treespot.appGuide.moduleConfiguration.GuideComponent
import pl.norririo.treespot.appMapComponent.configuration.MainMapModule
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestComponent
import pl.norririo.treespot.powiat_nyski.settings.ApplicationSettings

class App : TreespotApplication() {
    private val scope = MainScope()

    override fun onCreate() {
        super.onCreate()
        // Set first, because onDatabaseManagerCreation below receives it.
        baseUrl = System.getProperty(BASE_URL_PROPERTY) ?: getString(R.string.base_url)
        settings = ApplicationSettings
        fileSettings = FileSettings(filesDir)
        // Robolectric makes a new Application for each test in one process: drop the last graph.
        stopKoin()
        startKoin {
            androidContext(this@App)
            // The listed order of components decides the order of their modules, with
            // MainMapModule and AppModule added last.
            modules(components.flatMap { it.modules } + MainMapModule() + AppModule())
        }
        // Each component gets both calls before the next component starts, in the order of the
        // components list.
        components.forEach {
            it.onDatabaseManagerCreation(this, baseUrl)
            it.initializeGlobalListeners(scope)
        }
        // Each component's onDatabaseCreation runs one after another inside one coroutine, and the
        // Job lets other code wait for all of them.
        databasesCreated = scope.launch { components.forEach { it.onDatabaseCreation() } }
    }

    companion object {
        /** The system property that points the app at a server; else the base_url resource. */
        const val BASE_URL_PROPERTY = "treespot.baseUrl"

        val components: List<ApplicationComponent> = listOf(GuideComponent, QuestComponent)
    }
}
