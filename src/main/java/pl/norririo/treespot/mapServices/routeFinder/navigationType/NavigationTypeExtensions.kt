package pl.norririo.treespot.mapServices.routeFinder.navigationType

import pl.norririo.library.navigationEngineLibrary.navigation.NavigationType
import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes

/** The route finder's bike profiles beyond the engine's own types. */
val NavigationTypes.trekkingBike get() = NavigationType("trekking_bike")
val NavigationTypes.mtbBike get() = NavigationType("mtb_bike")
val NavigationTypes.testBike get() = NavigationType("test_bike")
