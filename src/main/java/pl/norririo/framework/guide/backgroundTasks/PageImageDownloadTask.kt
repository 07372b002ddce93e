/*
 * Collects image paths from items, multimedia and categories in one query. It downloads those that
 * GuidePhotos classifies as Photo.Url into the files GuidePhotos assigns, creating parent
 * directories as needed.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.content.Context
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.multimedia.GuidePhotos

/** Saves the images the guide database names that are not on the device yet, from the content server. */
class PageImageDownloadTask : BackgroundTask {

    override suspend fun execute(context: Context) {
        // UNION removes duplicate paths, so an image named in several places is fetched once per
        // run.
        val paths = TreespotDatabaseManager.query(
            "SELECT photo FROM item WHERE photo IS NOT NULL UNION SELECT url FROM multimedia UNION " +
                "SELECT icon FROM category WHERE icon IS NOT NULL", emptyList()
        ) { it.getString(0) }
        // Each failed download is skipped without stopping the others.
        paths.filter { GuidePhotos.photo(it) is Photo.Url }.forEach { path ->
            runCatching { download(path) }.onSuccess { bytes ->
                GuidePhotos.file(context, path).apply { parentFile?.mkdirs() }.writeBytes(bytes)
            }
        }
    }

    companion object {
        /**
         * ServiceTask wrapper that runs a new task instance each time.
         */
        class PageImageTask : ServiceTask {
            override suspend fun execute(context: Context) = PageImageDownloadTask().execute(context)
        }
    }
}
