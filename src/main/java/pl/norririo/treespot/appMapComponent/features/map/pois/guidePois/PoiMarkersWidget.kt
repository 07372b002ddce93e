/*
 * Shows guide places and events as clustered markers with a cloud over the selected one, fed by
 * PoiMarkersWidgetModel. Once the map engine is ready, it reclusters on each camera idle and
 * reports taps on markers of its own group to the model as clicks. Each rendered state reclusters
 * the state's items and shows or hides the cloud from selectedMarker, and a GuideItemSelected
 * event moves the camera to the item.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.guidePois

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.android_map_engine.clustering.ClusterIconStyle
import pl.norririo.map_engine.clustering.ClusterGroup
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.Widget
import pl.norririo.treespot.appMapComponent.features.map.MainMapViewModel
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.MapRoutePoiClusterIconGenerator
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiCloud
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiCloudAction
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiCloudActionHandler
import pl.norririo.treespot.appMapComponent.features.map.shared.animateSequenceToPositionWithDefaultSettings
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

/** Clustered place and event markers; a tapped one is reported, a selected one gets its cloud. */
class PoiMarkersWidget(
    private val mapView: AndroidMapView,
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val mainMapModel: MainMapViewModel,
    private val model: PoiMarkersWidgetModel,
    cloudActionHandler: MapRoutePoiCloudActionHandler,
) : Widget<PoiMarkersState, PoiMarkersResult, PoiMarkersEvent>(model) {

    /**
     * One tag is shared by the cluster group, the cloud and the tap check, so markers of other
     * groups are ignored here.
     */
    private val groupTag = ClusterGroupTag("pois")

    private val clusterGroup = ClusterGroup(
        mapView,
        DefaultClusterRenderer(mapView, MapRoutePoiClusterIconGenerator(context, ClusterIconStyle.default)),
        groupTag
    )

    /**
     * Every cloud action first deselects the item in the model, then goes on to the outer handler.
     */
    private val cloud = MapRoutePoiCloud(mapView, groupTag, object : MapRoutePoiCloudActionHandler {
        override fun handle(action: MapRoutePoiCloudAction) {
            model.deselectGuideItem()
            cloudActionHandler.handle(action)
        }
    })

    init {
        val scope = lifecycleOwner.lifecycleScope
        scope.launchWhenCreated {
            mapView.waitForEngine().run {
                // Clustering on idle is launched in the lifecycle scope, which waits until the
                // owner is at least created.
                addOnMapIdleListener { scope.launchWhenCreated { clusterGroup.onCameraIdle() } }
                addOnClusterItemClickListener { (marker, item) ->
                    if (item is MapRoutePoi && item.group == groupTag.tag) model.guideItemClicked(item, marker)
                }
            }
        }
    }

    override suspend fun PoiMarkersState.renderState() {
        clusterGroup.clusterItems(itemsToCluster)
        val selected = selectedMarker
        // No selection hides any cloud left from before.
        if (selected == null) {
            cloud.hideCurrentCloud()
        } else {
            cloud.showCloud(selected.second, selected.first)
        }
    }

    override suspend fun PoiMarkersEvent.resolveEvent() {
        if (this is PoiMarkersEvent.GuideItemSelected) {
            // Only selection moves the camera; a click alone does not.
            mainMapModel.updateCamera(animateSequenceToPositionWithDefaultSettings(item.position), "To guide item")
        }
    }
}
