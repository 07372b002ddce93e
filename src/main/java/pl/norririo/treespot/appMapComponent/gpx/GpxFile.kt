/*
 * Wraps a GPX track's name and XML text and passes them, as a byte stream with the GPX MIME type,
 * to a download helper built with an SD-card notification icon.
 */
package pl.norririo.treespot.appMapComponent.gpx

import android.content.Context
import pl.norririo.framework.core.downloads.FakeDownloadFile
import pl.norririo.framework.core.downloads.notification.DefaultOpenDownloadsNotification
import pl.norririo.treespot.appCommonMap.R

class GpxFile(
    val name: String,
    val text: String
) {

    private val mimeType = "application/gpx+xml"

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun saveInDownloads(context: Context) {
        FakeDownloadFile(
            context,
            DefaultOpenDownloadsNotification(
                context,
                R.drawable.ic_sd_card
            )
        ).fakeDownload(name, mimeType, text.byteInputStream(), "gpx", true)
    }
}
