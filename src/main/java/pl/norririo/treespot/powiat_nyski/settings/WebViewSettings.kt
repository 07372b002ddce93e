/*
 * Sets the web view font name, size and resource path as a singleton.
 */
package pl.norririo.treespot.powiat_nyski.settings

import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

object WebViewSettings : BaseWebViewSettings() {

    override val WEB_VIEW_FONT: String = "roboto_regular"

    override val WEB_VIEW_FONT_SIZE: String = "14px"

    /**
     * Uses the WebView android_res URL scheme to load the same roboto_regular font that
     * WEB_VIEW_FONT names.
     */
    override val WEB_VIEW_FONT_PATH: String = "file:///android_res/font/roboto_regular.ttf"
}
