/*
 * Carries a found route as a serializable trace of points plus landmarks, where the file-level
 * serializer lets the LatLngAlt entries be encoded. An empty trace marks the result as unusable.
 */
@file:UseSerializers(LatLngAltSerializer::class)

package pl.norririo.library.navigationEngineLibrary.routeFinder

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer
import pl.norririo.library.navigationEngineLibrary.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation
import pl.norririo.library.units.distance.Distance

@Serializable
data class FoundRoute(
    val trace: List<LatLngAlt>,
    val landmarks: List<Landmark>,
) {
    /**
     * Computed from the trace on first read and then cached. As a delegated property it has no
     * backing field, so it is not serialized.
     */
    val length: Distance by lazy {
        LatLngAlt.calculateLength(trace)
    }

    fun isCorrect() =
        trace.isNotEmpty()


    /**
     * Only additionalPois become pointsOnRoute; this route's own landmarks are not passed on.
     */
    fun createNavigation(additionalPois: List<Landmark>, configuration: NavigationConfiguration) =
        Navigation(
            routePoints = trace,
            pointsOnRoute = additionalPois,
            configuration = configuration
        )

}
