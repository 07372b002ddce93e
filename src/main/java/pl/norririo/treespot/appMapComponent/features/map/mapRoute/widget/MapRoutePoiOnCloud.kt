/*
 * Pairs a route point of interest with flags for requesting its details and adding it to
 * route-finding specifications.
 */
package pl.norririo.treespot.appMapComponent.features.map.mapRoute.widget

import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoutePoi

class MapRoutePoiOnCloud(
    val poi: MapRoutePoi,
    val canRequestDetail: Boolean,
    val canBeAddedToFindRouteSpecification: Boolean,
)
