package pl.norririo.treespot.appGuide.trip.detail.map.viewData

import pl.norririo.library.navigationEngineLibrary.landmark.Landmark

sealed class TripMapViewEffect {
    object OpenLayerDialog : TripMapViewEffect()
    object ReverseTripDirection : TripMapViewEffect()
    class SelectedCommand(val landmark: Landmark?) : TripMapViewEffect()
    class ActiveCommands(val landmarks: List<Landmark>) : TripMapViewEffect()
}
