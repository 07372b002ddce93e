/*
 * Small Android helpers: Bundle, String and Date extensions plus a function that opens the system
 * share chooser for an image. JvmName lets Java callers reach them as static methods of
 * AndroidUtils.
 */
@file:JvmName("AndroidUtils")

package pl.norririo.library.android_utils_library

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.text.SimpleDateFormat
import java.util.Date

const val URL_KEY = "url"

fun Bundle.putURL(url: String): Bundle = apply { putString(URL_KEY, url) }

fun String.trimBackslashSigns(): String = replace("\\", "")

fun Date.toDefaultString(format: SimpleDateFormat): String = format.format(this)

/** Opens the share sheet for an image content URI. */
fun shareImage(context: Context, uri: Uri) {
    // The read-URI grant lets the chosen app open the content URI.
    val intent = Intent(Intent.ACTION_SEND)
        .setType("image/*")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // NEW_TASK lets a non-activity context, such as the application, start the chooser.
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
