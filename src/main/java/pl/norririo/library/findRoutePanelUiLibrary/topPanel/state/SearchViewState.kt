package pl.norririo.library.findRoutePanelUiLibrary.topPanel.state

/** Whether a field of the panel is being searched for. */
sealed class SearchViewState {
    object Idle : SearchViewState()

    data class Querying(val field: SearchFieldId) : SearchViewState()
}
