/*
 * What the planner screen shows: flags for empty, loaded and loading, the selected type, and the
 * last lists of places and trips, both kept across tab switches.
 */
package pl.norririo.treespot.appGuide.favourites.viewData

import pl.norririo.treespot.appGuide.favourites.FavouritesSettings
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

data class FavouritesListViewState(
    val showEmpty: Boolean = false,
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
    val type: FavouritesSettings.FavouriteType = FavouritesSettings.types.first(),
    val places: List<Place> = emptyList(),
    val trips: List<Trip> = emptyList()
)
