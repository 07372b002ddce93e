/*
 * Shows the searched point of interest on the map as a single marker with an info cloud, driven by
 * the model's state and events. Rendering a non-null searchedPoi replaces the previous marker and
 * opens the cloud on it, while a null one hides the cloud and removes the marker. Events and
 * marker taps move the camera and reopen the cloud, which can only attach to the marker kept in
 * lastMarker. Cloud actions pass through a wrapper that asks the model to hide the cloud first.
 */
package pl.norririo.treespot.appMapComponent.features.map.pois.searchPois

import android.content.Context
import android.graphics.Bitmap
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.library.android_utils_library.bitmap.scaleAndRotate
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.treespot.appMapComponent.classesToBePlacedSomewhereElseThanApp.widgets.Widget
import pl.norririo.treespot.appMapComponent.features.map.MainMapViewModel
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiCloud
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiCloudAction
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiCloudActionHandler
import pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget.MapRoutePoiOnCloud
import pl.norririo.treespot.appMapComponent.features.map.shared.animateSequenceToPositionWithDefaultSettings
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

internal class SearchPoiMarkersWidget(
    private val mapView: AndroidMapView,
    private val context: Context,
    val model: SearchPoiMarkersWidgetModel,
    val mapViewModel: MainMapViewModel,
    val handler: MapRoutePoiCloudActionHandler
) : Widget<SearchPoiMarkersState, SearchPoiMarkersResult, SearchPoiMarkersEvent>(model) {

    /**
     * The marker added by the last render. It is removed before a new one is added, so only one
     * search marker stays on the map.
     */
    private var lastMarker: Marker? = null

    /**
     * Group name that click handling compares with MapRoutePoi.group to pick out search POIs. It
     * is also given to the cloud.
     */
    internal val tag = ClusterGroupTag("searchPois")


    init {
        mapView.postOnMap {
            it.setOnMarkerClickListener { marker ->
                val poi = marker.tag as? MapRoutePoi ?: return@setOnMarkerClickListener
                // Taps on markers whose tag isn't a MapRoutePoi, or whose group differs, are
                // ignored here.
                if (poi.group == tag.tag) {
                    showCloud(poi)
                    animateToPosition(poi.position)
                    model.searchedPoiCloudShowed()

                }

            }
        }
    }

    /**
     * Any cloud action first hides the cloud through the model, then reaches the outer handler.
     */
    private val decoratedHandler = object : MapRoutePoiCloudActionHandler {
        override fun handle(action: MapRoutePoiCloudAction) {
            model.hideCloud()
            handler.handle(action)
        }
    }
    private val searchPoiCloud = MapRoutePoiCloud(mapView = mapView, tag = tag, handler = decoratedHandler)


    override suspend fun SearchPoiMarkersState.renderState() {
        // Suspends until the map engine exists, so a state rendered early still applies.
        val engine = mapView.waitForEngine()
        if (searchedPoi == null)
            hideSearchedPoi(engine)
        else
            showSearchedPoi(searchedPoi, engine)
    }

    private fun hideSearchedPoi(engine: MapEngine<Bitmap>) {
        searchPoiCloud.hideCurrentCloud()
        lastMarker?.let {
            engine.removeMarker(it)
        }
    }

    private suspend fun showSearchedPoi(searchedPoi: MapRoutePoi, engine: MapEngine<Bitmap>) {
        val options = asMarkerOptions(searchedPoi)
        lastMarker?.let {
            engine.removeMarker(it)
        }
        lastMarker = engine.addMarker(options)
        showCloud(searchedPoi)
    }

    override suspend fun SearchPoiMarkersEvent.resolveEvent() {
        when (this) {
            is SearchPoiMarkersEvent.SearchPoiLoaded -> {
                // The camera moves even when showCloud below returns early because no marker has
                // been rendered yet.
                animateToPosition(mapRoutePoi.position)
                showCloud(mapRoutePoi)
            }
            SearchPoiMarkersEvent.HidingCloudRequested -> searchPoiCloud.hideCurrentCloud()
            SearchPoiMarkersEvent.CloudShowed -> Unit
        }
    }

    internal fun showCloud(searchedPoi: MapRoutePoi) {
        // With no rendered marker there is nothing to anchor the cloud to, so the call does
        // nothing.
        val lastMarker = lastMarker ?: return
        val cloud = MapRoutePoiOnCloud(
            poi = searchedPoi,
            canRequestDetail = searchedPoi.identifier is MapRoutePoi.Id.TreespotItem,
            canBeAddedToFindRouteSpecification = false
        )
        searchPoiCloud.showCloud(wayPoint = cloud, marker = lastMarker)
    }

    internal fun animateToPosition(position: LatLng) {
        mapViewModel.updateCamera(
            sequence = animateSequenceToPositionWithDefaultSettings(position),
            tag = "To search poi"
        )
    }


    private suspend fun asMarkerOptions(poi: MapRoutePoi): MarkerOptions<Bitmap> {
        // The photo is scaled to 80% with no rotation. If it can't be loaded, !! throws and no
        // marker is added.
        val bitmap = poi.markerPhoto.get(context)?.scaleAndRotate(
            degrees = 0f,
            scale = 0.8f
        )!!
        // The POI itself becomes the marker tag, which the click listener reads back.
        return MarkerOptions(
            position = poi.position,
            icon = bitmap,
            anchorType = AnchorType.ANCHORED,
            tag = poi,
            rotate = 1f
        )
    }
}
