package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.card.MaterialCardView
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appMapComponent.R
import android.view.View as AndroidView

/** A card with one search field; the keyboard's search key submits the query. */
class DefaultQueryView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs), QueryView {
    val editText = EditText(context).apply {
        id = R.id.global_search_query_text
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setHint(R.string.global_search_hint)
        setPadding(dip(16), dip(12), dip(16), dip(12))
        background = null
    }
    override var onQueryChanged: ((String) -> Unit)? = null
    override var onQuerySubmitted: ((String) -> Unit)? = null
    override var query: String
        get() = editText.text.toString()
        set(value) = editText.setText(value)

    init {
        addView(editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                onQueryChanged?.invoke(s.toString())
            }
        })
        editText.setOnEditorActionListener { _, _, _ ->
            onQuerySubmitted?.invoke(query)
            true
        }
    }

    override fun focus() {
        editText.requestFocus()
    }

    override fun showView() {
        visibility = AndroidView.VISIBLE
    }

    override fun hideView() {
        visibility = AndroidView.GONE
    }
}
