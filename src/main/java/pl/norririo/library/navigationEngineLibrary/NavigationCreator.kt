/*
 * Builds a Navigation from route points, adding a finish landmark at the final point after any
 * supplied landmarks.
 */
package pl.norririo.library.navigationEngineLibrary

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngineLibrary.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.navigation.Navigation

object NavigationCreator {
    fun fromPoints(
        points: List<LatLngAlt>,
        configuration: NavigationConfiguration,
        pois: List<Landmark> = listOf(),
    ): Navigation {
        // last() throws NoSuchElementException on an empty list, so points needs at least one
        // entry.
        val finish = Landmark.Finish(points.last())
        return Navigation(points, pois + finish, configuration)
    }
}
