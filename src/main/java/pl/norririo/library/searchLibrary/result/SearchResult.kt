package pl.norririo.library.searchLibrary.result

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo

/**
 * One search hit: its name (matched by the filters), icon, and the text shown once it is selected.
 */
interface SearchResult {
    val name: String
    val icon: Photo?
    val selectedResultText: Text
        get() = Text.String(name)
}
