/*
 * Value holding a found route's navigation type, distance and duration, compared by those three
 * fields.
 */
package pl.norririo.library.findRoutePanelUiLibrary.status

import kotlin.time.Duration
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.units.distance.Distance

data class FoundRouteInfo(
    val navigationType: NavigationType,
    val distance: Distance,
    val duration: Duration
)
