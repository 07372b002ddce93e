/*
 * Immutable navigation map state; both lists default to empty, so a fresh state holds neither
 * landmarks nor trace.
 */
package pl.norririo.treespot.appMapComponent.features.map.navigation.viewData

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark

data class MainMapNavigationViewState(
    val landmarks: List<Landmark> = listOf(),
    val trace: List<LatLng> = listOf()
)
