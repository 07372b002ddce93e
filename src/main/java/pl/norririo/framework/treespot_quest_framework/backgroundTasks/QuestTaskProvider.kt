package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId

class QuestTaskProvider {
    /** The tasks of every start: the quest database's update from the server. */
    fun getTasks(): List<BackgroundTask> = listOf(UpdateQuestDatabaseTask())

    /** Downloads the media of the quest whose id the extras carry (none without an id). */
    fun getDownloadMediaForSingleQuest(extras: Bundle): BackgroundTask = DownloadQuestMediaTask(extras.getQuestId())
}
