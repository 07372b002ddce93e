/*
 * Turns POI loading and marker interaction into results for the widget state and events for the
 * widget. Loads go to the place and event repositories with the given modifiers; where both are
 * sent, the result goes before the event.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.guidePois

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

class PoiMarkersWidgetModel(
    private val placeRepository: PlaceRepository,
    private val eventRepository: EventRepository,
    lifecycleOwner: LifecycleOwner,
) : StateWidgetModel<PoiMarkersState, PoiMarkersResult, PoiMarkersEvent>(PoiMarkersState(), lifecycleOwner) {

    /**
     * Suspends in the caller's coroutine, unlike the other calls here, which launch their own.
     */
    suspend fun loadPlaces(modifiers: List<ItemModifier>) {
        val places = placeRepository.getPlaces(modifiers)
        sendResult(PoiMarkersResult.PlacesLoaded(places))
        sendEvent(PoiMarkersEvent.PoisLoaded(places))
    }

    fun loadEvents(modifiers: List<ItemModifier>) = launch {
        val events = eventRepository.getEvents(modifiers)
        sendResult(PoiMarkersResult.EventsLoaded(events))
        sendEvent(PoiMarkersEvent.PoisLoaded(events))
    }

    /**
     * A click only sends an event; the state changes only when guideItemSelected is called.
     */
    fun guideItemClicked(item: MapRoutePoi, marker: Marker) = launch {
        sendEvent(PoiMarkersEvent.GuideItemClicked(item, marker))
    }

    fun guideItemSelected(item: MapRoutePoi, marker: Marker) = launch {
        sendResult(PoiMarkersResult.GuideItemSelected(item, marker))
        sendEvent(PoiMarkersEvent.GuideItemSelected(item, marker))
    }

    /**
     * Hides the cloud through the state alone; the widget calls this before passing on a cloud
     * action.
     */
    fun deselectGuideItem() = launch {
        sendResult(PoiMarkersResult.GuideCloudHidden)
    }

    fun clear() = launch {
        sendResult(PoiMarkersResult.Clear)
    }
}
