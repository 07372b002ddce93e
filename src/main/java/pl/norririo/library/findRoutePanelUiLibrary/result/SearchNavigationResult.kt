package pl.norririo.library.findRoutePanelUiLibrary.result

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult

/** A point the find-route panel can route through. */
sealed class SearchNavigationResult : SearchResult {

    sealed class Location : SearchNavigationResult() {
        /** The user's position, read when the route is searched. */
        object MyLocation : Location() {
            override val name = ""
            override val icon = Photo.Resource(R.drawable.find_route_ic_my_location)
            override val selectedResultText: Text get() = Text.Resource(R.string.my_location)
        }
    }

    /** Asks the user to tap the map; the tap becomes a [CustomSearchResult]. */
    object SelectFromMap : SearchNavigationResult() {
        override val name = ""
        override val icon = Photo.Resource(R.drawable.find_route_ic_select_on_map)
        override val selectedResultText: Text get() = Text.Resource(R.string.select_from_map)
    }

    data class CustomSearchResult(
        val latLng: LatLng,
        override val name: String,
        override val icon: Photo? = null,
    ) : SearchNavigationResult() {
        override val position: LatLng get() = latLng
    }
}
