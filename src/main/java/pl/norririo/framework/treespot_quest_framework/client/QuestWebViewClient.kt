package pl.norririo.framework.treespot_quest_framework.client

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/** Turns the task page's quest:// links into callbacks; other links load as usual. */
class QuestWebViewClient(private val callback: (WebViewCallback) -> Unit) : WebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        // Returning false leaves the load to the web view.
        if (uri.scheme != "quest") return false
        when (uri.host) {
            "success" -> WebViewCallback.SuccessCallback
            "fail" -> WebViewCallback.FailCallback
            "youTube" -> WebViewCallback.YouTubeCallback
            "qr" -> WebViewCallback.QrCallback
            "ar" -> WebViewCallback.ArCallback
            "beacon" -> WebViewCallback.BeaconCallback
            "prompt" -> WebViewCallback.PromptCallback(uri.query?.toIntOrNull())
            else -> null
        }?.let(callback)
        // An unknown host maps to null, so no callback runs, but the URL is still consumed and the
        // page does not navigate.
        return true
    }
}
