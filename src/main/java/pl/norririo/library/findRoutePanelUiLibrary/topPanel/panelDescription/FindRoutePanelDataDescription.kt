package pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription

import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult

/** What the find-route panel opens with: its start, stops and destination. */
data class FindRoutePanelDataDescription(
    val originalPoint: SearchNavigationResult? = null,
    val throughPoints: List<SearchNavigationResult> = emptyList(),
    val destinationPoint: SearchNavigationResult? = null,
)
