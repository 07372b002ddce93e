/*
 * Builds a single-line EditText in code and reports every text change, typed or set through query,
 * to onQueryChanged. Any editor action submits the current text to onQuerySubmitted.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.card.MaterialCardView
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appMapComponent.R

/** A card with one search field; the keyboard's search key submits the query. */
class DefaultQueryView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs), QueryView {
    val editText = EditText(context).apply {
        id = R.id.global_search_query_text
        setSingleLine()
        // This option makes the keyboard show a search key for the single-line field.
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setHint(R.string.global_search_hint)
        setPadding(dip(16), dip(12), dip(16), dip(12))
        // Dropping the EditText background leaves the card as the only frame.
        background = null
    }
    override var onQueryChanged: ((String) -> Unit)? = null
    override var onQuerySubmitted: ((String) -> Unit)? = null
    override var query: String
        get() = editText.text.toString()
        set(value) = editText.setText(value)

    init {
        addView(editText)
        editText.doAfterTextChanged { onQueryChanged?.invoke(it.toString()) }
        // The action id and key event are ignored; returning true marks the action handled, so
        // TextView's default handling is skipped.
        editText.setOnEditorActionListener { _, _, _ ->
            onQuerySubmitted?.invoke(query)
            true
        }
    }

    override fun focus() {
        editText.requestFocus()
    }

    override fun showView() {
        visibility = VISIBLE
    }

    override fun hideView() {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        visibility = GONE
    }
}
