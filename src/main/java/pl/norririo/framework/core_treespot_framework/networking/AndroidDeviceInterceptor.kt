/*
 * Adds the device model, app version and device language as headers to a Ktor request. Call
 * intercept on a request builder inside an instance's scope.
 */
package pl.norririo.framework.core_treespot_framework.networking

import android.os.Build
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import java.util.Locale
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * Adds the device, the app's version and the language to each request.
 */
class AndroidDeviceInterceptor {
    /**
     * Read from the package manager once, on first use, so TreespotApplication.application must be
     * set by then.
     */
    private val version: String? by lazy {
        TreespotApplication.application.run { packageManager.getPackageInfo(packageName, 0).versionName }
    }

    fun HttpRequestBuilder.intercept() {
        header("Device-Id", Build.MODEL)
        version?.let { header("Version", it) }
        // Uses the default locale at call time, for example "en", not a value cached earlier.
        header(HttpHeaders.AcceptLanguage, Locale.getDefault().language)
    }
}
