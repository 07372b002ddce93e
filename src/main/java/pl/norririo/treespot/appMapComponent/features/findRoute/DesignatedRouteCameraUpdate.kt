/*
 * Builds a one-step camera animation that fits the whole route on screen over 300 ms, leaving
 * extra bottom space for the route panel.
 */
package pl.norririo.treespot.appMapComponent.features.findRoute

import android.content.Context
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence

class DesignatedRouteCameraUpdate(
    private val route: List<LatLng>,
    private val specification: FindRouteSpecification
) {

    fun create(context: Context): CameraUpdateSequence {
        // The bottom padding grows by 65 dp for each route point on top of a fixed 170 dp; for
        // example, 3 points give 3·65 + 170 = 365 dp, converted to pixels.
        val bottomPadding = specification.points.size * context.dip(65) + context.dip(170)
        return CameraUpdateSequence(
            CameraPositionUpdate.ToPointListCustomPadding(
                route,
                context.dip(50),
                bottomPadding,
                0,
                0,
                true,
                300.milliseconds,
            ),
        )
    }
}
