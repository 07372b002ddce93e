/*
 * Holds a picture URI and title and sends them with ACTION_SEND, letting the receiving app read
 * the URI and use the title as the subject.
 */
package pl.norririo.treespot.appGuide.postcard

import android.content.Context
import android.content.Intent
import android.net.Uri

class Postcard(val pictureUri: Uri, val title: String) {
    fun share(context: Context) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, pictureUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_SUBJECT, title)
            type = "*/*"
        }
        context.startActivity(shareIntent)
    }

}
