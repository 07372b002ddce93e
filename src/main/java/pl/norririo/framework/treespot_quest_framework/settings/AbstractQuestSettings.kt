package pl.norririo.framework.treespot_quest_framework.settings

import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

object AbstractQuestSettings {
    /**
     * The name of the task's media file in the quest files directory.
     */
    fun getTaskMediaFile(task: QuestTask): String = task.media
}
