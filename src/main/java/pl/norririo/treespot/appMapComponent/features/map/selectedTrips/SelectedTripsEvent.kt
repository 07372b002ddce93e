/*
 * Events for selected trips: a whole selection was loaded, or one trip was clicked.
 */
package pl.norririo.treespot.appMapComponent.features.map.selectedTrips

import pl.norririo.treespot.guideCommon.trip.Trip

sealed class SelectedTripsEvent {
    class AppTripsSelected(val selectedAppTrips: SelectedAppTrips) : SelectedTripsEvent()
    class AppTripClicked(val trip: Trip) : SelectedTripsEvent()
}
