package pl.norririo.framework.guide.backgroundTasks

import pl.norririo.framework.core.taskSystem.BackgroundTask

/** The guide's tasks for each start of the background service. */
class GuideTaskProvider {
    fun getTasks(): List<BackgroundTask> = listOf(DownloadColorBackgroundTask(), PageImageDownloadTask())
}
