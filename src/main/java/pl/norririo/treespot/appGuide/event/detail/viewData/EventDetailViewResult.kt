/*
 * Each result turns the previous EventDetailViewState into the next one with copy, so any field a
 * result does not name carries over unchanged between the loading, loaded and error states.
 */
package pl.norririo.treespot.appGuide.event.detail.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.event.EventDetail

internal sealed class EventDetailViewResult : ViewResult<EventDetailViewState> {

    class OnEventLoaded(
        private val eventDetail: EventDetail
    ) : EventDetailViewResult() {
        override fun toViewState(lastState: EventDetailViewState): EventDetailViewState {
            // showMap needs at least one related place. refreshViewPager is true when multimedia
            // differs from the last state's. On the first load lastState.eventDetail is null, so
            // the comparison is against null and is true whenever multimedia is non-null.
            return lastState.copy(
                eventDetail = eventDetail,
                showContent = true,
                isLoading = false,
                showError = false,
                showMultimedia = true,
                showMap = eventDetail.relatedPlaces.isNotEmpty(),
                refreshViewPager = eventDetail.multimedia != lastState.eventDetail?.multimedia
            )
        }
    }

    object LoadingStarted : EventDetailViewResult() {
        override fun toViewState(lastState: EventDetailViewState): EventDetailViewState {
            return lastState.copy(
                isLoading = true,
                showError = false,
                showContent = false
            )
        }
    }

    class ErrorOccurred(
        val requestFailure: Throwable
    ) : EventDetailViewResult() {
        override fun toViewState(lastState: EventDetailViewState): EventDetailViewState {
            // The previous eventDetail is kept but hidden, because showContent and isLoading both
            // become false.
            return lastState.copy(
                showError = true,
                showContent = false,
                isLoading = false
            )
        }
    }
}
