/*
 * Builds a vertical column with an image view and a description text for each photo, wraps it in a
 * scroll view, and shows it in a full-screen black dialog.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** Shows the photos one under another, each with its description, in a full-screen dialog. */
class GalleryScreen(private val images: List<PhotoWithDescription>) {

    fun show(context: Context) {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        images.forEach { image ->
            val view = ImageView(context).apply { adjustViewBounds = true }
            column.addView(view)
            column.addView(TextView(context).apply { text = image.description })
            image.photo.load(context).loadInto(view)
        }
        // Each call shows a new dialog, which is cancelable by default, so Back closes it.
        Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(ScrollView(context).apply { addView(column) })
            show()
        }
    }
}
