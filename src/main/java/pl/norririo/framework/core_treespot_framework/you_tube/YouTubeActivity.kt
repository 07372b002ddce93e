package pl.norririo.framework.core_treespot_framework.you_tube

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.library.android_utils_library.URL_KEY

/** Opens the YouTube link of its extras in the app that plays it (YouTube or a browser). */
class YouTubeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(URL_KEY)?.takeIf { it.isNotBlank() }?.let {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            } catch (e: ActivityNotFoundException) {
            }
        }
        finish()
    }
}
