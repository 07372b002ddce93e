package pl.norririo.library.navigationViewLibrary

import pl.norririo.library.navigationEngineLibrary.landmark.Landmark
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType

/** What the navigation screen asks of the map that hosts it. */
interface NavigationPort {
    fun onCurrentCommandSelected(landmark: Landmark?)
    fun reverseTrip(navigationType: NavigationType)
    fun setActiveCommands(landmarks: List<Landmark>)
    fun resetCamera()
    fun zoomOutMap()
    fun newNavigationType(navigationType: NavigationType)
}
