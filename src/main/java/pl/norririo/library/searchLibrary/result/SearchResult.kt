package pl.norririo.library.searchLibrary.result

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.photo_utils_library.Photo

/**
 * One search hit: its name (matched by the filters), icon, the text shown once it is selected, and
 * its position when it has one (a route can be found to it).
 */
interface SearchResult {
    val name: String
    val icon: Photo?
    val selectedResultText: Text
        get() = Text.String(name)
    val position: LatLng?
        get() = null
}
