/*
 * View state holding the current selection; null means no trips are selected.
 */
package pl.norririo.treespot.appMapComponent.features.map.selectedTrips

data class SelectedTripsState(
    val selectedTrips: SelectedAppTrips? = null
)
