package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer

/** The points a route is searched through, start first, destination last. */
@Serializable
data class FindRouteSpecification(val points: List<Point>) {
    @Serializable
    data class Point(@Serializable(with = LatLngAltSerializer::class) val position: LatLngAlt)
}
