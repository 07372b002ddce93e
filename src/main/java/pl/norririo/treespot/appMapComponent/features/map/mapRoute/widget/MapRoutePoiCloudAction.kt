/*
 * Lists the requests a route POI cloud can send. FindRouteWithGoogleMaps carries only a position,
 * while every other action carries the whole POI.
 */
package pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

sealed class MapRoutePoiCloudAction {
    class More(val mapRoutePoi: MapRoutePoi) : MapRoutePoiCloudAction()
    class StartRouteFindingWith(val mapRoutePoi: MapRoutePoi) : MapRoutePoiCloudAction()
    class AddToFindRouteSketch(val poi: MapRoutePoi) : MapRoutePoiCloudAction()
    class FindRouteWithGoogleMaps(val position: LatLng) : MapRoutePoiCloudAction()
}
