/*
 * Supplies the framework's service task list as a fixed list of tasks, each paired with a priority
 * value. The list is built once, when the object is first accessed.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask.Companion.DownloadColorTask
import pl.norririo.framework.guide.backgroundTasks.PageImageDownloadTask.Companion.PageImageTask

internal object TreespotTasks : ServiceTasks {

    // Service tasks paired with their priority
    private val tasks: List<Pair<ServiceTask, Int?>> = listOf(
        TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK to 100,
        TreespotTaskConstants.DOWNLOAD_GPX_TASK to 90,
        TreespotTaskConstants.UPDATE_DATABASE_TASK to 80,
        TreespotTaskConstants.LOAD_GPX_FILES to 70,
        DownloadColorTask() to 60,
        TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK to 40,
        PageImageTask() to 30,
    )

    /**
     * Returns the same list instance on every call, so callers get the seven pairs in their
     * declared order, with priorities from 100 down to 30.
     */
    override fun getTasks(): List<Pair<ServiceTask, Int?>> = tasks
}
