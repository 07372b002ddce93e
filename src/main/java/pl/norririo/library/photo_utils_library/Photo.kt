/*
 * Describes an image by where it comes from and offers two ways to load it. load returns a
 * PhotoRequest that sets the image into an ImageView, and get returns it as a bitmap. Both read
 * files and URLs through decode off the main thread, while resources are drawn through the
 * context.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/** An image: an app drawable, a file or a URL. */
sealed class Photo {

    data class Resource(@DrawableRes val id: Int) : Photo()

    data class File(val file: java.io.File) : Photo()

    data class Url(val url: String) : Photo()

    fun load(context: Context) = PhotoRequest(context, this)

    fun load(view: View) = load(view.context)

    /** The image as a bitmap, or null when it cannot be read. */
    suspend fun get(context: Context): Bitmap? = when (this) {
        is Resource -> ContextCompat.getDrawable(context, id)?.toBitmap()
        else -> withContext(Dispatchers.IO) { runCatching { decode() }.getOrNull() }
    }

    /**
     * Resources yield null here because get and PhotoRequest draw them through the context before
     * reaching this.
     */
    internal fun decode(): Bitmap? = when (this) {
        is Resource -> null
        is File -> BitmapFactory.decodeFile(file.path)
        is Url -> URL(url).openStream().use(BitmapFactory::decodeStream)
    }
}
