package pl.norririo.treespot.coretreespotbridge.router

import android.os.Handler
import android.os.Looper

/**
 * Holds the app's one [Router] once it is loaded; [post] blocks wait for it and run on the main
 * thread. Alive from [starting] on, until a start fails.
 */
class ControlledRouter {
    private val main by lazy { Handler(Looper.getMainLooper()) }
    private val waiting = mutableListOf<(Router) -> Unit>()
    private var router: Router? = null

    @Volatile
    var isAlive = false
        private set

    fun starting() {
        isAlive = true
    }

    fun started(router: Router?) = main.post {
        this.router = router
        isAlive = router != null
        if (router != null) waiting.toList().also { waiting.clear() }.forEach { it(router) }
    }

    fun post(block: (Router) -> Unit) {
        main.post { router?.let(block) ?: waiting.add(block) }
    }
}
