/*
 * Turns external calls into results for the navigation widget, starting from a default
 * MainMapNavigationViewState bound to the lifecycle owner. Each public method launches one
 * coroutine that sends a single MainMapNavigationViewResult and returns its Job.
 */
package pl.norririo.treespot.appMapComponent.features.map.navigation

import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.launch

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.StateWidgetModel
import pl.norririo.treespot.appMapComponent.features.map.navigation.viewData.MainMapNavigationViewResult
import pl.norririo.treespot.appMapComponent.features.map.navigation.viewData.MainMapNavigationViewState

class MainMapNavigationWidgetViewModel(
    lifecycleOwner: LifecycleOwner
) : StateWidgetModel<MainMapNavigationViewState, MainMapNavigationViewResult, Any>(
    MainMapNavigationViewState(),
    lifecycleOwner
) {

    /**
     * The trace list is passed on unchanged inside the result.
     */
    fun newTraceLoaded(trace: List<LatLng>) = launch {
        sendResult(MainMapNavigationViewResult.TraceLoaded(trace))
    }

    /**
     * Sends a Clear result.
     */
    fun clear() = launch {
        sendResult(MainMapNavigationViewResult.Clear)
    }

    /**
     * The landmarks are forwarded as given; the widget wraps them for clustering when it renders.
     */
    fun newLandmarks(landmarks: List<Landmark>) = launch {
        sendResult(MainMapNavigationViewResult.NewLandmarks(landmarks))
    }
}
