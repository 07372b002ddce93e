package pl.norririo.library.findRoutePanelUiLibrary.result

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult

/** A point the find-route panel can route through. */
sealed class SearchNavigationResult : SearchResult {

    data class CustomSearchResult(
        val latLng: LatLng,
        override val name: String,
        override val icon: Photo? = null,
    ) : SearchNavigationResult()
}
