package pl.norririo.library.android_utils_library.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

fun Bitmap.scaleAndRotate(degrees: Float, scale: Float): Bitmap {
    val matrix = Matrix().apply {
        postScale(scale, scale)
        postRotate(degrees)
    }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/** Writes the bitmap as a PNG into the cache and returns its [FileProvider] URI, or null if that fails. */
fun Bitmap.saveToCache(context: Context, authority: String): Uri? = runCatching {
    val file = File(context.cacheDir, "images").apply { mkdirs() }.let { File(it, "image.png") }
    file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    FileProvider.getUriForFile(context, authority, file)
}.getOrNull()
