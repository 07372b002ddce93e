package pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel

import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.searchLibrary.result.SearchResult

/** Shows the chosen result or the confirmed query while the query field is closed. */
interface QueryLabelView {
    var removeLabelListener: (() -> Unit)?
    var onFieldClickedListener: (() -> Unit)?
    var actionButtonPolicy: ShowActionButtonPolicy

    fun renderResultOrQuery(result: SearchResult?, confirmedQuery: String?)
    fun showView()
    fun hideView()
}
