package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.TripDetail

sealed class TripDetailFeatureViewResult {
    abstract fun toViewState(lastState: TripDetailFeatureViewState?): TripDetailFeatureViewState

    protected val TripDetailFeatureViewState?.orDefault get() = this ?: TripDetailFeatureViewState()

    class DetailLoaded(private val detail: TripDetail) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState?) = lastState.orDefault.copy(detail = detail)
    }

    class PoiLoadedToShow(private val places: List<Place>) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState?) = lastState.orDefault.copy(shownPois = places)
    }

    class ClosePoiMenu(photosCount: Int) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState?) = lastState.orDefault.copy(shownPois = emptyList())
    }

    class FullscreenChanged(private val isFullscreen: Boolean, placesCount: Int, photosCount: Int) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState?) = lastState.orDefault.copy(isFullscreen = isFullscreen)
    }
}
