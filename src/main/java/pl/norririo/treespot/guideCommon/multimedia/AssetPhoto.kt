package pl.norririo.treespot.guideCommon.multimedia

import android.content.Context
import java.io.File
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.photo_utils_library.Photo

/**
 * Images the guide database names by path: kept under files/guide, where the seed images from
 * assets/guide are copied on first use and PageImageDownloadTask saves the server's; an image not
 * there yet is read from the server.
 */
object GuidePhotos {
    fun file(context: Context, path: String) = File(context.filesDir, "guide/$path")

    fun photo(path: String): Photo {
        val context = runCatching { TreespotApplication.application }.getOrNull() ?: return url(path)
        val file = file(context, path)
        if (!file.exists()) runCatching {
            context.assets.open("guide/$path").use { input ->
                file.parentFile?.mkdirs()
                file.outputStream().use { input.copyTo(it) }
            }
        }
        return if (file.exists()) Photo.File(file) else url(path)
    }

    private fun url(path: String) = Photo.Url(TreespotApplication.baseUrl.trimEnd('/') + "/" + path)
}

internal fun assetPhoto(path: String?): Photo = GuidePhotos.photo(path ?: "photos/category.png")
