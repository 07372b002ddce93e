package pl.norririo.library.photo_utils_library

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.WeakHashMap

class PhotoRequest(private val context: Context, private val photo: Photo) {

    @DrawableRes
    private var placeholder: Int = 0

    fun addPlaceholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

    /**
     * A resource is set at once; a file or URL is read off the main thread and set unless the
     * view has been given another photo meanwhile. The placeholder shows until then, and stays
     * if reading fails.
     */
    fun loadInto(imageView: ImageView) {
        requested[imageView] = photo
        if (photo is Photo.Resource) return imageView.setImageDrawable(ContextCompat.getDrawable(context, photo.id))
        if (placeholder != 0) imageView.setImageResource(placeholder) else imageView.setImageDrawable(null)
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) { runCatching { photo.decode() }.getOrNull() }
            if (bitmap != null && requested[imageView] == photo) imageView.setImageBitmap(bitmap)
        }
    }

    private companion object {
        val requested = WeakHashMap<ImageView, Photo>()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
