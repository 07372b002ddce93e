package pl.norririo.framework.core.downloads

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.norririo.framework.core.downloads.notification.DefaultOpenDownloadsNotification

/** Saves a stream into the public Downloads folder as if it had been downloaded. */
class FakeDownloadFile(private val context: Context, private val notification: DefaultOpenDownloadsNotification) {

    suspend fun fakeDownload(fileName: String, mimeType: String, input: InputStream, extension: String, showNotification: Boolean) {
        val name = if (fileName.endsWith(".$extension")) fileName else "$fileName.$extension"
        withContext(Dispatchers.IO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)!!
                context.contentResolver.openOutputStream(uri)!!.use { input.copyTo(it) }
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
                File(dir, name).outputStream().use { input.copyTo(it) }
            }
        }
        if (showNotification) notification.show(name)
    }
}
