package pl.norririo.treespot.mapServices.routeFinder.navigationType

import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes

/**
 * The same as [trekkingBike], for callers that ask for it as a function. Its own file: beside the
 * property, whose getter has the same JVM name, it would not compile.
 */
fun NavigationTypes.getTrekkingBike() = trekkingBike
