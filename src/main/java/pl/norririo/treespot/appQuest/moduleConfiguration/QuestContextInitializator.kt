package pl.norririo.treespot.appQuest.moduleConfiguration

import android.content.Context
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * The application context for the quest component's start tasks; set when the app is created.
 */
object QuestContextInitializator {
    val appContext: Context get() = TreespotApplication.application
}
