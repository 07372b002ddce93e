/*
 * Enumerates the triggers from which a map route load may start.
 */
package pl.norririo.treespot.appMapComponent.features.map.loadSource

enum class MapRouteLoadSource {
    DEEP_LINK, CLICK, RELOAD, ROUTE_SEARCH, SEARCH_RESULT_SELECTED
}
