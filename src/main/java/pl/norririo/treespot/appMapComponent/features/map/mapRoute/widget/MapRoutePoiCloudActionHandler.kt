/*
 * Receives each action emitted by a route POI cloud's buttons.
 */
package pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget

fun interface MapRoutePoiCloudActionHandler {
    fun handle(action: MapRoutePoiCloudAction)
}
