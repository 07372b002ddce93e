/*
 * Pairs a navigation type with the ordered coordinates of its route trace.
 */
package pl.norririo.treespot.appMapComponent.features.map

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType

data class NavigationTypeTrace(
    val navigationType: NavigationType,
    val trace: List<LatLng>,
)
