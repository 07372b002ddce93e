/*
 * Shows a card holding either a chosen search result or the confirmed query text, plus one end
 * button that acts as search or clear. renderResultOrQuery is the entry point: it stores both
 * values, picks the button from the state and actionButtonPolicy, then fills the text and optional
 * photo. The owner supplies two listeners: clicks on the card or on the search button call
 * onFieldClickedListener, and the clear button calls removeLabelListener.
 */
package pl.norririo.treespot.appMapComponent.features.welcome.globalSearch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel.QueryLabelView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appMapComponent.R

class WelcomeScreenQueryLabelView(context: Context, attrs: AttributeSet?) :
    MaterialCardView(context, attrs),
    QueryLabelView {

    /**
     * Only renderResultOrQuery writes this, and result below, so each holds the value last
     * rendered.
     */
    var confirmedQuery: String? = null

    var result: SearchResult? = null

    override var removeLabelListener: (() -> Unit)? = null

    override var onFieldClickedListener: (() -> Unit)? = null

    /**
     * The policy is read only while rendering, so a new value shows from the next
     * renderResultOrQuery call.
     */
    override var actionButtonPolicy: ShowActionButtonPolicy = ShowActionButtonPolicy.SHOW_REMOVE_AND_SEARCH

    init {
        // Attaching to this card puts the layout's children inside it, which every findViewById
        // lookup here relies on.
        layoutInflater.inflate(R.layout.welcome_query_label_view, this, true)
        strokeWidth = dip(0)
        radius = dipF(4)
        cardElevation = dipF(6)
        onClick { onFieldClickedListener?.invoke() }
    }


    /**
     * The label_action_view ImageView serves both roles, so each setter resets its image,
     * description and click action; if the policy forbids the role, the button is hidden.
     */
    private fun setSearchEndIcon() {
        if (actionButtonPolicy.canShowSearch) {
            findViewById<ImageView>(R.id.label_action_view).run {
                this.showView()
                setImageResource(R.drawable.global_search_ic_search)
                onClick { onFieldClickedListener?.invoke() }
                contentDescription = context.getString(R.string.search)
            }
        } else {
            findViewById<ImageView>(R.id.label_action_view).hideView()
        }
    }

    private fun setCloseEndIcon() {
        if (actionButtonPolicy.canShowRemove) {
            findViewById<ImageView>(R.id.label_action_view).run {
                this.showView()
                setImageResource(R.drawable.global_search_ic_close)
                contentDescription = context.getString(R.string.clear_2)
                onClick { removeLabelListener?.invoke() }
            }
        } else {
            findViewById<ImageView>(R.id.label_action_view).hideView()
        }
    }

    /**
     * The button is search only when there is no result and the query is null or blank; for
     * example a null result with query "  " shows search and the hint, while query "pine" shows
     * clear and "pine". A result always wins over the query for both button and text.
     */
    override fun renderResultOrQuery(result: SearchResult?, confirmedQuery: String?) {
        this.result = result
        this.confirmedQuery = confirmedQuery
        println("Rendering result $result and query $confirmedQuery")

        //set buttons
        if (result == null) {
            if (confirmedQuery.isNullOrBlank()) {
                setSearchEndIcon()
            } else {
                setCloseEndIcon()
            }
        } else {
            setCloseEndIcon()
        }

        //setText
        if (result == null) {
            renderQuery(confirmedQuery)
        } else {
            renderResult(result)
        }
    }

    /**
     * Queries have no picture, so the photo is hidden in case an earlier result showed one.
     */
    private fun renderQuery(newQuery: String?) {
        val text = if (newQuery.isNullOrBlank()) {
            resources.getString(R.string.global_search_hint)
        } else {
            newQuery
        }
        findViewById<TextView>(R.id.label_text_view).text = text
        findViewById<ImageView>(R.id.label_photo_view).hideView()
    }

    /**
     * Text comes from the result's selectedResultText resolved with this context; without an icon
     * the photo is hidden so an earlier result's image does not remain.
     */
    private fun renderResult(newResult: SearchResult) {
        findViewById<TextView>(R.id.label_text_view).text = newResult.selectedResultText.getText(context)

        val icon = newResult.icon
        if (icon != null) {
            findViewById<ImageView>(R.id.label_photo_view).showView()
            icon.load(this).loadInto(findViewById<ImageView>(R.id.label_photo_view))
        } else {
            findViewById<ImageView>(R.id.label_photo_view).hideView()
        }
    }

    /**
     * With the static type View, the call resolves to the view utility extension rather than this
     * override, which would otherwise call itself.
     */
    override fun showView() {
        (this as View).showView()
    }

    override fun hideView() {
        (this as View).hideView()
    }

}
