/*
 * Shows one cloud view above a route POI marker and passes its button taps to a handler as
 * MapRoutePoiCloudAction values. A single cloud group is created from the guide item layout for
 * the given cluster tag and is reused for every POI. showCloud first displays that group at the
 * marker and then rebinds its views to the new POI. hideCurrentCloud and isCloudVisible act on
 * that same group.
 */
package pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget

import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.android_map_engine.cloud.CloudBinder
import pl.norririo.android_map_engine.cloud.CloudGroup
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.map_engine.clustering.ClusterGroupTag
import pl.norririo.map_engine.marker.Marker
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.databinding.ViewCloudGuideItemBinding
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

class MapRoutePoiCloud(
    mapView: AndroidMapView,
    tag: ClusterGroupTag,
    val handler: MapRoutePoiCloudActionHandler
) {

    private val cloudContainer = mapView.cloudContainer

    // The cloud is shifted up by 4/5 of the marker icon height
    private val cloudGroup = cloudContainer.createCloudGroup(
        R.layout.view_cloud_guide_item, tag.tag
    ) {
        -(it?.iconHeight?.times(4)?.div(5) ?: 0)
    }

    private val binding = ViewCloudGuideItemBinding.bind(cloudGroup.containerView)

    /**
     * Writes into the one shared binding, so each bind overwrites the previous POI's text, image
     * and listeners; the cloudGroup argument is not read.
     */
    private val binder = object : CloudBinder<MapRoutePoiOnCloud> {
        override fun bind(entity: MapRoutePoiOnCloud, cloudGroup: CloudGroup) {

            val wayPoint = entity.poi

            binding.name.text = wayPoint.name

            binding.image.setVisibilityBoolean(entity.poi.hasPhoto)
            if (wayPoint.photo != null) {
                wayPoint.photo!!.load(binding.image).loadInto(binding.image)
            }

            binding.navigateButton.onClick {
                handler.handle(MapRoutePoiCloudAction.StartRouteFindingWith(wayPoint))
            }

            binding.googleMapsButton.onClick {
                handler.handle(MapRoutePoiCloudAction.FindRouteWithGoogleMaps(position = wayPoint.position))
            }

            binding.findRouteAddStopButton.onClick {
                handler.handle(MapRoutePoiCloudAction.AddToFindRouteSketch(wayPoint))
            }
            binding.findRouteAddStopButton.setVisibilityBoolean(entity.canBeAddedToFindRouteSpecification)

            // The root tap is always wired, but it emits More only when the entity allows detail
            // requests; otherwise it does nothing.
            binding.root.onClick {
                if (entity.canRequestDetail) handler.handle(MapRoutePoiCloudAction.More(wayPoint))
            }
            binding.moreButton.setVisibilityBoolean(entity.canRequestDetail)
        }
    }

    fun showCloud(wayPoint: MapRoutePoiOnCloud, marker: Marker) {
        cloudContainer.showCloud(cloudGroup, marker)
        binder.bind(wayPoint, cloudGroup)
    }

    fun showCloud(poi: MapRoutePoi, marker: Marker) {
        showCloud(MapRoutePoiOnCloud(poi, true, false), marker)
    }

    fun hideCurrentCloud() {
        cloudContainer.hideCloud(cloudGroup)
    }

    fun isCloudVisible() = cloudContainer.isCloudVisible(cloudGroup)

}
