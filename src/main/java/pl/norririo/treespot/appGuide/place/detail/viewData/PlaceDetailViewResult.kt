/*
 * Results that turn the last place detail state into the next one. Each result raises one of the
 * loading or success flags and clears the others, including error.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.PlaceDetail

sealed class PlaceDetailViewResult : ViewResult<PlaceDetailViewState> {

    object LoadingStarted : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState) =
            lastState.copy(showLoading = true, showError = false, showSuccess = false)
    }

    class PlaceDetailDataLoaded(private val place: PlaceDetail) : PlaceDetailViewResult() {
        /**
         * reloadMultimedia is true on the first load, when there is no earlier detail, and
         * whenever the multimedia differs from the earlier place's. An unchanged reload keeps the
         * images.
         */
        override fun toViewState(lastState: PlaceDetailViewState) = lastState.copy(
            showSuccess = true,
            showLoading = false,
            showError = false,
            placeDetail = place,
            showRelatedTrips = place.relatedTrips.isNotEmpty(),
            reloadMultimedia = place.multimedia != lastState.placeDetail?.multimedia,
        )
    }
}
