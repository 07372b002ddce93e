/*
 * Fetches a path relative to TreespotApplication.baseUrl on the IO dispatcher and returns the
 * whole body as bytes.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/** GET of a path on the content server. */
internal suspend fun download(path: String): ByteArray = withContext(Dispatchers.IO) {
    // Trailing slashes on baseUrl are trimmed so the join has exactly one: "host//" plus "a" gives
    // "host/a".
    val connection = URL(TreespotApplication.baseUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
    connection.connectTimeout = 10_000
    connection.readTimeout = 30_000
    try {
        // Any status other than 200 becomes an IOException. The finally block disconnects in every
        // case.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} for $path")
        connection.inputStream.use { it.readBytes() }
    } finally {
        connection.disconnect()
    }
}
