package pl.norririo.treespot.appGuide.trip.detail.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapNavigationViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewState
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.TripDetail

/** The trip detail's map tab: the trace, and the places numbered in the order the trace passes them. */
class TripMapViewModel : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData<TripMapViewState>()
    val stateData: LiveData<TripMapViewState> = mutableStateData

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<TripMapViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<TripMapViewEffect>> = mutableViewEffectData

    private val mutableCameraViewEffectData = MutableLiveData<LifecycledObject<TripMapNavigationViewEffect>>()
    val cameraViewEffectData: LiveData<LifecycledObject<TripMapNavigationViewEffect>> = mutableCameraViewEffectData

    fun show(detail: TripDetail) {
        if (mutableStateData.value?.tripTrace === detail.tripTrace) return
        mutableStateData.value = TripMapViewState(detail.tripTrace, detail.places.alongTrace(detail.tripTrace.allPoints))
    }

    /** Fits the camera to the whole trace. */
    fun zoomOutMap() = mutableCameraViewEffectData.postEvent(TripMapNavigationViewEffect.ZoomOutMap)
}

/** The places with a position, ordered by the trace point nearest to each (kept in order on a tie). */
internal fun List<Place>.alongTrace(trace: List<LatLngAlt>): List<Place> =
    filter { it.hasPosition }.sortedBy { place -> trace.indices.minByOrNull { trace[it].distanceToPoint(place.position) } ?: 0 }
