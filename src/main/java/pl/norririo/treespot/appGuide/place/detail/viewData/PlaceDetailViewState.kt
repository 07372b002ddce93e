/*
 * The place detail screen's state; all flags start false and placeDetail stays null until a place
 * loads.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import pl.norririo.treespot.guideCommon.place.PlaceDetail

data class PlaceDetailViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val placeDetail: PlaceDetail? = null,
    val showRelatedTrips: Boolean = false,
    val reloadMultimedia: Boolean = false,
)
