/*
 * Holds an HTML description and renders it in compact mode, either as trimmed plain text or into a
 * TextView.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView

data class HtmlDescription(private val html: String) {
    /** The text that the HTML shows, without its tags. */
    fun asString(): String = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().trim()

    fun loadToTextView(textView: TextView) {
        textView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        // LinkMovementMethod makes the links in the rendered HTML clickable.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
