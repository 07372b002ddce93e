/*
 * Forwards user actions on searched POI markers through the StateWidgetModel base, starting from
 * an empty SearchPoiMarkersState. A selected POI is sent twice, once as a result and once as an
 * event. Removing the selection sends only a Clear result, and the cloud calls send only events.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.searchPois

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

internal class SearchPoiMarkersWidgetModel(
    lifecycleOwner: LifecycleOwner
) : StateWidgetModel<SearchPoiMarkersState, SearchPoiMarkersResult, SearchPoiMarkersEvent>(
    SearchPoiMarkersState(), lifecycleOwner
) {

    /**
     * This suspends instead of launching, so the caller waits until the result and then the event
     * for the same POI have both been sent, in that order.
     */
    suspend fun selectedMapRoutePoi(poi: MapRoutePoi) {

        sendResult(SearchPoiMarkersResult.SearchPoiLoaded(poi))
        sendEvent(SearchPoiMarkersEvent.SearchPoiLoaded(poi))
    }

    /**
     * Each of these non-suspending calls starts a coroutine in the model's own scope and returns
     * its Job at once, so the send may still be pending after the call returns.
     */
    fun selectedResultRemoved() = launch {
        sendResult(SearchPoiMarkersResult.Clear)
    }

    fun hideCloud() = launch {
        sendEvent(SearchPoiMarkersEvent.HidingCloudRequested)
    }

    fun searchedPoiCloudShowed() = launch {
        sendEvent(SearchPoiMarkersEvent.CloudShowed)
    }
}
