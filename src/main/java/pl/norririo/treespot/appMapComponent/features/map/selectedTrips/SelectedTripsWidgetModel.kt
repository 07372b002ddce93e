/*
 * Turns a tap on map segments into a selection of trips and publishes it. A result updates the
 * widget state, and an event asks the widget to move the camera. Clicking a trip in the cloud
 * first removes that selection and then emits a clicked event.
 */
package pl.norririo.treespot.appMapComponent.features.map.selectedTrips

import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.selected.SelectedSegments
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

internal class SelectedTripsWidgetModel(
    private val tripRepository: TripRepository,
    private val selectedTripRepository: SelectedTripRepository,
    lifecycleOwner: LifecycleOwner
) :
    StateWidgetModel<SelectedTripsState, SelectedTripsResult, SelectedTripsEvent>(
        defaultState = SelectedTripsState(),
        lifecycleOwner = lifecycleOwner
    ) {

    fun clickedInSegments(selectedSegments: SelectedSegments, currentTripModifiers: List<ItemModifier>) {
        checkSelectedTrips(selectedSegments, currentTripModifiers)
    }

    suspend fun removeSelectedAppTrips() {
        sendResult(SelectedTripsResult.RemoveSelectedAppTrips)
    }

    private fun checkSelectedTrips(segments: SelectedSegments, currentTripModifiers: List<ItemModifier>) {
        // The repository lookups run in a launched coroutine, so clickedInSegments returns before
        // any result or event is sent.
        launch {
              val trips =
                  segments.getSelectedTrips(tripRepository, currentTripModifiers).let {
                      // The trip IDs and position come from the segments after
                      // currentTripModifiers are applied, and are then resolved into
                      // SelectedAppTrips.
                      selectedTripRepository.getFor(it.position, it.tripsIds)
                  }
            // The result is sent before the event, so the state update is issued ahead of the
            // camera request.
            sendResult(SelectedTripsResult.AppTripsSelected(trips))
            sendEvent(SelectedTripsEvent.AppTripsSelected(trips))
        }
    }

    fun appTripClicked(trip: Trip): Job = launch {
        // The removal result is sent before AppTripClicked, so listeners get the click only after
        // the selection has been cleared.
        removeSelectedAppTrips()
        sendEvent(SelectedTripsEvent.AppTripClicked(trip))
    }

}
