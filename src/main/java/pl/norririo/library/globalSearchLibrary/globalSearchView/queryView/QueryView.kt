package pl.norririo.library.globalSearchLibrary.globalSearchView.queryView

/** The field the query is typed into. */
interface QueryView {
    var query: String
    var onQueryChanged: ((String) -> Unit)?
    var onQuerySubmitted: ((String) -> Unit)?

    fun focus()
    fun showView()
    fun hideView()
}
