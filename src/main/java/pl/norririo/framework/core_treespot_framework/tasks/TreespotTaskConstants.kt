package pl.norririo.framework.core_treespot_framework.tasks

import android.content.Context
import java.io.IOException
import org.koin.core.context.GlobalContext
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.guide.backgroundTasks.GpxFiles
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage

/** Service tasks the components share. */
object TreespotTaskConstants {
    /** Loads the trail network the router and the map work on. */
    val CREATE_NAVIGATION_ROUTER_TASK: ServiceTask = task { segmentStorage()?.getSegments() }

    /** Saves each trip's GPX file from the content server (gpx/<trip id>.gpx) unless it is already here. */
    val DOWNLOAD_GPX_TASK: ServiceTask = task { context -> GpxFiles.download(context) }

    /** Applies the content server's newer guide data; offline it leaves the database as it is. */
    val UPDATE_DATABASE_TASK: ServiceTask = task {
        try {
            TreespotDatabaseManager.updateDatabase()
        } catch (e: IOException) {
        }
    }

    /** Makes the trail of each trip that has no segments in the database from its saved GPX file. */
    val LOAD_GPX_FILES: ServiceTask = task { context ->
        if (GpxFiles.load(context)) segmentStorage()?.onDataSourceChanged()
    }

    private fun segmentStorage() = GlobalContext.getOrNull()?.getOrNull<SegmentStorage>()

    private fun task(block: suspend (Context) -> Unit) = object : ServiceTask {
        override suspend fun execute(context: Context) = block(context)
    }
}
