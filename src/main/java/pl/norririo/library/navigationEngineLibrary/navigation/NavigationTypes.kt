/*
 * Predefined navigation types for foot, bike and road bike routing.
 */
package pl.norririo.library.navigationEngineLibrary.navigation

object NavigationTypes {
    val foot = NavigationType("foot")
    val bike = NavigationType("bike")
    val roadBike = NavigationType("road_bike")
}
