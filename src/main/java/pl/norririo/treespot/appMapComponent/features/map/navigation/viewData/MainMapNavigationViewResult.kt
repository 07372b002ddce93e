/*
 * Each result turns the previous MainMapNavigationViewState into the next one through copy and
 * replaces only its own fields. Landmarks and trace can therefore arrive in either order without
 * overwriting each other.
 */
package pl.norririo.treespot.appMapComponent.features.map.navigation.viewData

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark

sealed class MainMapNavigationViewResult : ViewResult<MainMapNavigationViewState> {
    class NewLandmarks(private val landmarks: List<Landmark>) : MainMapNavigationViewResult() {
        override fun toViewState(
            oldState: MainMapNavigationViewState
        ): MainMapNavigationViewState {
            return oldState.copy(landmarks = landmarks)
        }
    }

    class TraceLoaded(private val trace: List<LatLng>) : MainMapNavigationViewResult() {
        override fun toViewState(
            oldState: MainMapNavigationViewState
        ): MainMapNavigationViewState {
            return oldState.copy(trace = trace)
        }
    }

    /**
     * Clear empties both landmarks and trace in one step. Being a stateless object, one shared
     * instance serves every clear.
     */
    object Clear : MainMapNavigationViewResult() {
        override fun toViewState(
            lastState: MainMapNavigationViewState
        ): MainMapNavigationViewState = lastState.copy(landmarks = listOf(), trace = listOf())
    }
}
