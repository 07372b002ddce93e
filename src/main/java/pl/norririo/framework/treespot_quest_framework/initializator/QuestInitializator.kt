/*
 * Holds the application and database configurations that QuestApplication.initialize passes to the
 * quest database manager.
 */
package pl.norririo.framework.treespot_quest_framework.initializator

import android.app.Application
import pl.norririo.framework.core_database.main.DatabaseConfiguration

class QuestInitializator(val mApplication: Application, val configurations: List<DatabaseConfiguration>)
