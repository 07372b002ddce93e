/*
 * Checks that Photo loads a drawable resource straight into an ImageView. It also checks that a
 * file photo shows its placeholder at once and replaces it with the decoded bitmap once loading
 * finishes.
 */
package pl.norririo.library.photo_utils_library

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.appCommonMap.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val imageView = ImageView(activity)

    @Test
    fun resourceIsLoadedIntoImageView() {
        Photo.Resource(R.drawable.white_to_primary_gradient).load(imageView).loadInto(imageView)
        assertEquals(R.drawable.white_to_primary_gradient, shadowOf(imageView.drawable).createdFromResId)
    }

    @Test
    fun fileIsReadOffTheMainThreadAndReplacesThePlaceholder() {
        val file = File.createTempFile("photo", ".png")
        file.outputStream().use { Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Photo.File(file).load(activity).addPlaceholder(R.drawable.white_to_primary_gradient).loadInto(imageView)
        // Right after loadInto the placeholder is already shown, before the file has been read.
        assertEquals(R.drawable.white_to_primary_gradient, shadowOf(imageView.drawable).createdFromResId)
        val end = System.currentTimeMillis() + 5000
        // The file is read off the main thread, so the loop idles the main looper every 10 ms, for
        // up to 5 s, until a BitmapDrawable arrives.
        while (imageView.drawable !is BitmapDrawable && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The file holds a 7 by 5 bitmap, so width 7 shows the file's image replaced the
        // placeholder.
        assertEquals(7, (imageView.drawable as BitmapDrawable).bitmap.width)
    }
}
