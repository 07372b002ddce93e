/*
 * Draws navigation data on the map: the trace becomes a red polyline and the landmarks become
 * clustered markers. Each render waits for the map engine first. It replaces the polyline only
 * when the trace differs from the last one drawn, but it re-clusters the landmarks on every
 * render. A map-idle listener, registered once the engine is ready, runs clustering again each
 * time the camera settles. Both steps run in the lifecycle owner's scope and share the same
 * cluster group.
 */
package pl.norririo.treespot.appMapComponent.features.map.navigation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.android_map_engine.clustering.ClusterIconStyle
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.clustering.ClusterGroup
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.Widget
import pl.norririo.treespot.appMapComponent.features.map.navigation.landmarkOnMap.LandmarkIconGenerator
import pl.norririo.treespot.appMapComponent.features.map.navigation.landmarkOnMap.LandmarkOnMap
import pl.norririo.treespot.appMapComponent.features.map.navigation.viewData.MainMapNavigationViewResult
import pl.norririo.treespot.appMapComponent.features.map.navigation.viewData.MainMapNavigationViewState

class MainMapNavigationWidget(
    private val mapView: AndroidMapView,
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    model: MainMapNavigationWidgetViewModel,
) : Widget<MainMapNavigationViewState, MainMapNavigationViewResult, Any>(model) {

    /**
     * This is the trace polyline now on the map. It is kept so that a new trace can remove it
     * before its replacement is added; without that, old routes would pile up.
     */
    private var lastPolyline: Polyline? = null

    private val scope = lifecycleOwner.lifecycleScope

    private val renderer =
        DefaultClusterRenderer<LandmarkOnMap, Bitmap>(
            mapView,
            LandmarkIconGenerator(
                context, ClusterIconStyle.default
            )
        )

    private val groupTag: ClusterGroupTag = ClusterGroupTag("navigationLandmark")

    private val clusterGroup = ClusterGroup(mapView, renderer, groupTag)

    /**
     * Holds the trace last drawn. It starts empty, so a state whose trace is also empty compares
     * equal and adds no polyline.
     */
    private var lastTrace = emptyList<LatLng>()

    init {
        renderer.setDefault(AnchorType.CENTERED)
        clusterGroup.setMinClusterSize(200)
        // Re-cluster landmarks whenever the map camera settles
        scope.launchWhenCreated {
            // Each idle event launches its own coroutine, so one slow or failing clustering pass
            // does not block the listener.
            mapView.waitForEngine().addOnMapIdleListener {
                scope.launchWhenCreated {
                    // Errors from clustering are printed and swallowed, so they do not propagate
                    // out of the lifecycle-scoped coroutine.
                    try {
                        clusterGroup.onCameraIdle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override suspend fun MainMapNavigationViewState.renderState() {
        val engine = mapView.waitForEngine()
        // List equality is structural, so a new list with the same points in the same order skips
        // the redraw.
        if (lastTrace != trace) {
            lastTrace = trace
            // The old polyline must be removed before the new one is added, or both stay visible.
            lastPolyline?.let { engine.removePolyline(it) }
            lastPolyline = engine.addPolyline(asPolylineOptions(trace))
        }
        // Landmarks are wrapped and re-clustered on every render, even when only the trace
        // changed.
        clusterGroup.clusterItems(landmarks.map(::LandmarkOnMap))
    }

    private fun asPolylineOptions(trace: List<LatLng>): PolylineOptions {
        val polylineOptions = PolylineOptions()
        polylineOptions.addPoints(trace)
        polylineOptions.width = 12f
        polylineOptions.color = Color.RED
        return polylineOptions
    }
}
