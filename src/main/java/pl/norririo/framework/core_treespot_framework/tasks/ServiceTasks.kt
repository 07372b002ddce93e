package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask

/** A component's service tasks with their priorities (null: no priority). */
interface ServiceTasks {
    fun getTasks(): List<Pair<ServiceTask, Int?>>
}
