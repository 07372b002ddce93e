package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.TripDetail

data class TripDetailFeatureViewState(
    val detail: TripDetail? = null,
    val shownPois: List<Place> = emptyList(),
    val isFullscreen: Boolean = false,
)
