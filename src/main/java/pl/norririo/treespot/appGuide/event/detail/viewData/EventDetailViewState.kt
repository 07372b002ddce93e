/*
 * The event screen's state, whose getters rename or combine its stored fields.
 */
package pl.norririo.treespot.appGuide.event.detail.viewData

import pl.norririo.treespot.guideCommon.event.EventDetail

/** EventDetailViewResult writes the first group; the fragment reads the flags derived from it. */
data class EventDetailViewState(
    val eventDetail: EventDetail? = null,
    val showContent: Boolean = false,
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val showMultimedia: Boolean = false,
    val showMap: Boolean = false,
    val refreshViewPager: Boolean = false,
) {
    val showSuccess get() = showContent
    val showLoading get() = isLoading
    val showBottomPanel get() = showContent
    /**
     * False when there is no event, or when its related places are null or empty.
     */
    val showRelatedPlaces get() = eventDetail?.relatedPlaces?.isNotEmpty() == true
    /**
     * True only when a refresh was asked for and the multimedia section is shown at all.
     */
    val reloadMultimedia get() = refreshViewPager && showMultimedia
}
