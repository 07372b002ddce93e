/*
 * A background task that runs the quest database's update; QuestTaskProvider hands it out on every
 * start.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import android.content.Context
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager

class UpdateQuestDatabaseTask : BackgroundTask {
    override suspend fun execute(context: Context) {
        QuestDatabaseManager.updateDatabase()
    }
}
