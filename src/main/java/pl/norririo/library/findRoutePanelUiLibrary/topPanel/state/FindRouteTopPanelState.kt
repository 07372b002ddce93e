package pl.norririo.library.findRoutePanelUiLibrary.topPanel.state

import pl.norririo.library.searchLibrary.result.SearchResult

/** One field of the panel: shown or not, and the point chosen for it. */
data class SearchFieldState(val isVisible: Boolean, val selectedResult: SearchResult? = null)

data class FindRouteTopPanelState(val statesMap: Map<SearchFieldId, SearchFieldState>) {
    companion object {
        val initial = FindRouteTopPanelState(SearchFieldId.values().associateWith {
            SearchFieldState(isVisible = it == SearchFieldId.START || it == SearchFieldId.END)
        })
    }
}
