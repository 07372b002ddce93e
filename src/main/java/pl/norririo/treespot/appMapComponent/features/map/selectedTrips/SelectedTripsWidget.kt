/*
 * Shows the trips selected on the map. Each rendered state redraws the selected segments, and then
 * either shows a cloud listing the trips at the selection position or hides the current cloud. The
 * AppTripsSelected event moves the camera to that position. A trip clicked in the cloud is passed
 * back to the model.
 */
package pl.norririo.treespot.appMapComponent.features.map.selectedTrips

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.Widget
import pl.norririo.treespot.appMapComponent.engineWrapper.segmentDrawer.StyledSegmentDrawer
import pl.norririo.treespot.appMapComponent.features.map.MainMapViewModel
import pl.norririo.treespot.appMapComponent.features.map.shared.animateSequenceToPositionWithDefaultSettings
import pl.norririo.treespot.guideCommon.trip.Trip

internal class SelectedTripsWidget(
    private val mapView: AndroidMapView,
    private val segmentDrawer: StyledSegmentDrawer<*>,
    private val mapViewModel: MainMapViewModel,
    lifecycleOwner: LifecycleOwner,
    private val model: SelectedTripsWidgetModel
) : Widget<SelectedTripsState, SelectedTripsResult, SelectedTripsEvent>(model) {

    private val scope = lifecycleOwner.lifecycleScope
    /**
     * Clicks on a trip in the cloud go to the model, which removes the selection and then emits
     * AppTripClicked.
     */
    private val selectedTripsCloud = SelectedAppTripsCloud(mapView, ::selectedTripClicked)

    private fun selectedTripClicked(trip: Trip) {
        model.appTripClicked(trip)
    }

    override suspend fun SelectedTripsState.renderState() {
        with(selectedTrips) {
            // The drawer receives null segments when nothing is selected, so the segment drawing
            // follows the same state as the cloud.
            segmentDrawer.draw(segments = this?.segments)
            if (this != null) {
                selectedTripsCloud.showCloud(this.trips, this.position)
            } else {
                selectedTripsCloud.hideCurrentCloud()
            }
        }
    }

    override suspend fun SelectedTripsEvent.resolveEvent() {
        // Only AppTripsSelected moves the camera here; AppTripClicked and every other event fall
        // through to Unit.
        when (this) {
            is SelectedTripsEvent.AppTripsSelected -> {
                animateCameraToSelectedTrips(this.selectedAppTrips)
            }
            else -> Unit
        }
    }

    private fun animateCameraToSelectedTrips(selectedAppTrips: SelectedAppTrips) {
        // The tag only labels this camera update, and the sequence uses the shared default
        // animation settings.
        mapViewModel.updateCamera(
            sequence = animateSequenceToPositionWithDefaultSettings(
                position = selectedAppTrips.position
            ),
           tag = "To selected trips"
        )
    }
}
