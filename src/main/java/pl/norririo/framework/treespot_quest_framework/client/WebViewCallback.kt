package pl.norririo.framework.treespot_quest_framework.client

/** What a task page asks for, one kind for each quest:// link of the page. */
sealed class WebViewCallback {
    object SuccessCallback : WebViewCallback()
    object FailCallback : WebViewCallback()
    object YouTubeCallback : WebViewCallback()
    object QrCallback : WebViewCallback()
    object ArCallback : WebViewCallback()
    object BeaconCallback : WebViewCallback()
    data class PromptCallback(val index: Int?) : WebViewCallback()
}
