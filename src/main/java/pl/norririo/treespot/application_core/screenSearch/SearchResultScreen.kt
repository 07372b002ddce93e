/*
 * Search results that stand for app screens. Each subclass only fixes a string resource; the
 * shared getters turn it into the shown name and give no icon.
 */
package pl.norririo.treespot.application_core.screenSearch

import androidx.annotation.StringRes
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.application_core.R

/** An app screen the search can open, found by its name in the app's language. */
sealed class SearchResultScreen(@StringRes private val nameResource: Int) : SearchResult {
    /**
     * Resolved again on every read through the application context, not stored.
     */
    override val name: String get() = TreespotApplication.application.getString(nameResource)
    override val icon: Photo? get() = null

    class Settings : SearchResultScreen(R.string.search_screen_settings)
    class Articles : SearchResultScreen(R.string.search_screen_articles)
    class Quests : SearchResultScreen(R.string.search_screen_quests)
    class Places : SearchResultScreen(R.string.search_screen_places)
    class Trips : SearchResultScreen(R.string.search_screen_trips)
    class Favourite : SearchResultScreen(R.string.search_screen_favourite)
}
