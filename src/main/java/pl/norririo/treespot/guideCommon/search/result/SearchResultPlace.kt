/*
 * A search hit for a place, with item id, name, optional icon and optional position. It equals
 * another hit only when all four values match.
 */
package pl.norririo.treespot.guideCommon.search.result

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.guideCommon.item.ItemId

data class SearchResultPlace(val id: ItemId, override val name: String, override val icon: Photo?, override val position: LatLng?) : SearchResult
