package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.treespot.coretreespotbridge.router.Router

/** The app's offline router once started; work [posted][post] before that waits for it. */
class ControlledRouter {
    private var router: Router? = null
    private val waiting = mutableListOf<(Router) -> Unit>()

    val isAlive: Boolean get() = router != null

    @Synchronized
    fun start(router: Router) {
        this.router = router
        waiting.toList().also { waiting.clear() }.forEach { it(router) }
    }

    @Synchronized
    fun post(block: (Router) -> Unit) {
        router?.let(block) ?: waiting.add(block)
    }
}
