package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.google.android.gms.maps.model.Marker
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.library.photo_utils_library.Photo

/**
 * The info window of a clustered item's marker. Google draws an info window once, as a picture,
 * so an image loaded later redraws the window of its marker.
 */
abstract class AbstractClusterInfoAdapter<T>(val context: Context) {
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val loaded = mutableMapOf<String, Bitmap>()

    abstract fun getInfoContents(marker: Marker, item: T?): View?
    abstract fun getInfoWindow(marker: Marker, item: T?): View?

    /** A photo from a file or the app is shown at once; one from a URL when it has loaded. */
    fun loadImageFromUrl(photo: Photo, image: ImageView, marker: Marker) = when (photo) {
        is Photo.Url -> loadImageFromUrl(photo.url, image, marker)
        is Photo.Resource -> image.setImageResource(photo.id)
        is Photo.File -> image.setImageBitmap(photo.decode())
    }

    fun loadImageFromUrl(url: String, image: ImageView, marker: Marker) {
        loaded[url]?.let { return image.setImageBitmap(it) }
        MainScope().launch {
            loaded[url] = runCatching { withContext(Dispatchers.IO) { URL(url).openStream().use(BitmapFactory::decodeStream) } }.getOrNull()
                ?: return@launch
            if (marker.isInfoWindowShown) marker.showInfoWindow()
        }
    }
}
