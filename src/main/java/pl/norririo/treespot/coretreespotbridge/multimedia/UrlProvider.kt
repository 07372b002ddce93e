/*
 * Builds the URLs of category marker and icon images.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/** Server addresses of the category images. */
object UrlProvider {

    fun getCategoryMarkerUrl(categoryId: Int, markerIconSize: ImageSize) =
        url("categories/$categoryId/marker_${markerIconSize.name.lowercase()}.png")

    fun getCategoryIconUrl(categoryId: Int, iconSize: ImageSize) =
        url("categories/$categoryId/icon_${iconSize.name.lowercase()}.png")

    /**
     * If reading the base URL throws, only the root-relative path is left, such as
     * /categories/5/icon_small.png. A trailing slash on the base is trimmed, so the slash is never
     * doubled.
     */
    private fun url(path: String) = runCatching { TreespotApplication.baseUrl }.getOrDefault("").trimEnd('/') + "/" + path
}
