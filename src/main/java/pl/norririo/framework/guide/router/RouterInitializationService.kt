/*
 * Builds the trail router off the main thread from every segment in SegmentStorage and hands it to
 * the app's controlled router. The router is told starting() first, then started() once loading
 * ends.
 */
package pl.norririo.framework.guide.router

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage

/** Loads the trail network from the guide database into [TreespotApplication.controlledRouter]. */
object RouterInitializationService {
    fun defaultStart() {
        val router = TreespotApplication.controlledRouter
        router.starting()
        GlobalScope.launch(Dispatchers.IO) {
            // Any failure, from the Koin lookup to the Router constructor, becomes started(null),
            // so started is called on failure too.
            router.started(runCatching { Router(GlobalContext.get().get<SegmentStorage>().getSegments().map { it.segment }) }.getOrNull())
        }
    }
}
