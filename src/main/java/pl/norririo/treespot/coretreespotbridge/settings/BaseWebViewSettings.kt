package pl.norririo.treespot.coretreespotbridge.settings

/**
 * The font that web views of the app's content use.
 */
abstract class BaseWebViewSettings {
    abstract val WEB_VIEW_FONT: String
    abstract val WEB_VIEW_FONT_SIZE: String
    abstract val WEB_VIEW_FONT_PATH: String
}
