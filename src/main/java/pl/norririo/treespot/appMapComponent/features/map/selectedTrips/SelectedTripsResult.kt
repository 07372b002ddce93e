/*
 * Turns selection changes into new view state by copying the previous state. AppTripsSelected puts
 * the given selection in, and RemoveSelectedAppTrips sets the selection to null.
 */
package pl.norririo.treespot.appMapComponent.features.map.selectedTrips

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class SelectedTripsResult : ViewResult<SelectedTripsState> {

    class AppTripsSelected(private val selectedTrips: SelectedAppTrips) : SelectedTripsResult() {
        override fun toViewState(oldState: SelectedTripsState): SelectedTripsState {
            return oldState.copy(selectedTrips = selectedTrips)
        }
    }

    object RemoveSelectedAppTrips : SelectedTripsResult() {
        override fun toViewState(lastState: SelectedTripsState): SelectedTripsState {
            return lastState.copy(selectedTrips = null)
        }
    }

}
