package pl.norririo.treespot.mapServices.routeFinder.navigationType

import pl.norririo.library.navigationEngineLibrary.navigation.NavigationTypes

/** The same as [trekkingBike], for callers that ask for it as a function. */
fun NavigationTypes.getTrekkingBike() = trekkingBike
