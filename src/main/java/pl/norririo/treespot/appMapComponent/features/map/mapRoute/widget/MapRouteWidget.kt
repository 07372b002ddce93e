/*
 * Shows a map route and its points of interest from the widget model, and sends map interactions
 * back to it. Listeners registered in init on the map engine pass camera idle, camera move and POI
 * clicks to the model. Each new state is turned into a drawn route line, start and end flag
 * markers, POI markers that are never merged, and a cloud for the selected POI. One-off events
 * move the camera to the whole route or to one POI. Each render replaces the previous flag
 * markers, and back presses close the route only while one is shown.
 */
package pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.android_map_engine.clustering.ClusterIconStyle
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetEvent
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetModel
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetResult
import pl.norririo.componentMainMap.features.map.mapRoute.widget.MapRouteWidgetState
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterGroup
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.clustering.renderer.DefaultClusterRenderer
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.Widget
import pl.norririo.treespot.appMapComponent.engineWrapper.segmentDrawer.StyledSegmentDrawer
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.MapRoutePoiClusterIconGenerator
import pl.norririo.treespot.appMapComponent.features.map.shared.animationSequenceForMapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute

class MapRouteWidget(
    val context: Context,
    val mapView: AndroidMapView,
    val lifecycleOwner: LifecycleOwner,
    model: MapRouteWidgetModel,
    val styledSegmentDrawer: StyledSegmentDrawer<*>,
    val handler: MapRoutePoiCloudActionHandler,
) : Widget<MapRouteWidgetState, MapRouteWidgetResult, MapRouteWidgetEvent>(model) {

    private val scope = lifecycleOwner.lifecycleScope

    private val renderer = DefaultClusterRenderer(
        mapView,
        MapRoutePoiClusterIconGenerator(
            context, ClusterIconStyle.default
        )
    )

    /**
     * This tag is shared by the cluster group and the POI cloud, and click handling uses it to
     * tell this widget's POIs from items in other groups.
     */
    private val groupTag = ClusterGroupTag("mapRoutePois")

    private val clusterGroup = ClusterGroup(
        mapView,
        renderer,
        groupTag
    )

    /**
     * Clears the model's selection before passing the action on, so the next render sees no
     * selected POI and hides the current cloud.
     */
    private val decoratedHandler: MapRoutePoiCloudActionHandler =
        object : MapRoutePoiCloudActionHandler {
            override fun handle(action: MapRoutePoiCloudAction) {
                // Clear the current selection before passing the action on.
                model.removeSelectedPoi()
                handler.handle(action)
            }
        }

    private val poiCloud = MapRoutePoiCloud(mapView, groupTag, decoratedHandler)

    /**
     * Starts disabled; renderState enables it only while a route is present, so with no route the
     * back press goes to other callbacks.
     */
    private val onBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            model.closeMapRouteAndBroadcastEventAboutIt()
        }
    }

    /**
     * The context must be an AppCompatActivity, because init casts it to reach the back-press
     * dispatcher; any other context throws ClassCastException.
     */
    init {
        // Every POI is shown on its own, never merged into a cluster.
        clusterGroup.setMinClusterSize(Int.MAX_VALUE)

        // Listeners are attached only after the engine is ready, which waitForEngine suspends for,
        // and only while the lifecycle is at least CREATED.
        scope.launchWhenCreated {
            mapView.waitForEngine().run {
                addOnMapIdleListener {
                    // visibleBounds is read from the engine receiver of the enclosing run block
                    // when the camera goes idle. The clusters are refreshed before the model hears
                    // of the new bounds.
                    scope.launchWhenCreated {
                        clusterGroup.onCameraIdle()
                        model.onCameraIdle(visibleBounds)
                    }
                }
                addOnMapMoveListener {
                    model.onCameraMove()
                }

                // Only MapRoutePoi items whose group matches this widget's tag count as a
                // selection; clicks on other cluster items are ignored.
                addOnClusterItemClickListener { (marker, clusterItem) ->
                    if (clusterItem is MapRoutePoi && clusterItem.group == groupTag.tag) {
                        model.mapRoutePoiSelected(clusterItem)
                    }
                }
            }
        }

        (context as AppCompatActivity).onBackPressedDispatcher.addCallback(lifecycleOwner, onBackCallback)
    }

    override suspend fun MapRouteWidgetState.renderState() {
        onBackCallback.isEnabled = mapRoute != null

        // With no route, asStyledSegments yields null, and the drawer is given null rather than a
        // list.
        styledSegmentDrawer.draw(mapRoute.asStyledSegments())

        // An empty list when there is no route makes renderFlags remove the existing flags and add
        // none.
        renderFlags(mapRoute?.points.orEmpty())

        clusterGroup.clusterItems(mapRoute?.pois.orEmpty())

        with(selectedPoi) {
            if (this == null) {
                poiCloud.hideCurrentCloud()
            } else {
                renderPoiCloud(this)
            }
        }
    }

    /**
     * Holds the flag markers added by the last renderFlags call, so the next call can remove them
     * from the engine first.
     */
    private var flagMarkers: List<Marker> = listOf()

    /**
     * Keeps only the first and last points and drops duplicates by latitude and longitude,
     * ignoring altitude. A one-point route gives [p, p], which becomes one unique point, so no
     * flags are drawn. A loop that ends where it starts also gets no flags. The old markers are
     * removed before that early return, so stale flags never stay on the map.
     */
    private suspend fun renderFlags(points: List<LatLngAlt>) {
        val engine = mapView.waitForEngine()
        val uniquePoints = listOfNotNull(
            points.firstOrNull(),
            points.lastOrNull()
        ).distinctBy { it.latitude to it.longitude }

        flagMarkers.forEach { engine.removeMarker(it) }

        if (uniquePoints.size < 2) return

        // Index 0 gets the start icon and index 1 the end icon. If an icon cannot be loaded, that
        // flag is skipped, and the other flag keeps its index-based tag.
        flagMarkers = uniquePoints
            .mapIndexedNotNull { index, latLngAlt ->
                getIconForFlag(index)?.let {
                    MarkerOptions(
                        position = latLngAlt,
                        icon = it,
                        anchorType = AnchorType.ANCHORED,
                        alpha = 1f,
                        tag = "flag_${index}"
                    )
                }
            }
            .map { engine.addMarker(it) }
    }

    private suspend fun getIconForFlag(index: Int): Bitmap? {
        val iconResourceId = when (index) {
            0 -> R.drawable.flag_start
            else -> R.drawable.flag_end
        }
        return Photo.Resource(iconResourceId).get(context)
    }

    /**
     * Looks for the engine marker whose tag is a Cluster whose first item equals the selected POI.
     * With clustering disabled in init, each POI should have its own marker. If no marker matches
     * yet, showCloud is not called and the cloud is left as it was.
     */
    private suspend fun renderPoiCloud(selectedPoi: MapRoutePoi) {
        val engine = mapView.waitForEngine()
        engine.markers
            .map {
                it to (it.tag as? Cluster<*>)
            }.map { (marker, cluster) ->
                marker to cluster?.items?.firstOrNull()
            }.firstOrNull {
                it.second == selectedPoi
            }?.first?.let {
                poiCloud.showCloud(selectedPoi, it)
            }
    }

    /**
     * Events are one-off camera moves. Any event type other than these two is ignored.
     */
    override suspend fun MapRouteWidgetEvent.resolveEvent() {
        when (this) {
            is MapRouteWidgetEvent.MapRouteLoaded -> {
                animateCameraToMapRoute(mapRoute)
            }

            is MapRouteWidgetEvent.MapPoiSelected -> {
                animateCameraToMapPoi(poi)
            }
            else -> Unit
        }
    }

    /**
     * Zooms to the POI position with a 100 ms animation, run through postOnMap.
     */
    private fun animateCameraToMapPoi(poi: MapRoutePoi) {
        mapView.postOnMap {
            it.updateCamera(
                CameraPositionUpdate.ToPointZoom(
                    position = poi.position,
                    animate = true,
                    animationTime = 100.milliseconds
                )
            )
        }
    }

    /**
     * The camera sequence is built from the route points by the shared helper and run through
     * postOnMap.
     */
    private fun animateCameraToMapRoute(route: MapRoute) {
        val sequence = context.animationSequenceForMapRoute(
            points = route.points
        )
        mapView.postOnMap {
            it.updateCamera(sequence)
        }
    }

    /**
     * A map segment backed by a fixed list of points, used to draw the route line in a single
     * piece.
     */
    class CustomMapSegment(
        override val id: Int,
        private val segmentPoints: List<MapPoint>
    ) : MapSegment {

        /**
         * This init block runs before the property initializers below, so an empty list throws
         * IllegalStateException before first() or last() is reached.
         */
        init {
            check(segmentPoints.isNotEmpty())
        }

        private val mapBounds: MapBounds? = MapBounds.fromOrNull(segmentPoints)

        override val zoom: Int = 1

        override val northEast: LatLng? = mapBounds?.northEastLatLngAlt

        override val southWest: LatLng? = mapBounds?.southWestLatLngAlt

        override val firstPoint: MapPoint = segmentPoints.first()

        override val lastPoint: MapPoint = segmentPoints.last()

        override val points: List<MapPoint>
            get() = segmentPoints

        override fun intersectsCoordinateRegion(): Boolean = true
    }

    private fun MapRoute?.asStyledSegment() = this?.run {
        val selectedRouteColor = loadColor(context, R.color.selectedRouteColor)
        StyledSegment(
            SegmentIdentifier.from(1),
            CustomMapSegment(1, points),
            SegmentAttribute.createEmpty(1),
            listOf(),
            listOf(
                SegmentStyle(
                    ColorValue.fromColor(selectedRouteColor, false),
                    6f,
                    LineType.NORMAL
                )
            )
        )
    }

    /**
     * Returns a one-element list, or null when there is no route.
     */
    private fun MapRoute?.asStyledSegments() = this?.asStyledSegment()?.let { listOf(it) }
}
