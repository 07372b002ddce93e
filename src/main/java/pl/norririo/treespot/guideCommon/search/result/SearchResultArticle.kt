/*
 * A search hit for an article: its item id, name and optional icon. As a data class, it equals
 * another hit with the same three values.
 */
package pl.norririo.treespot.guideCommon.search.result

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.guideCommon.item.ItemId

data class SearchResultArticle(val id: ItemId, override val name: String, override val icon: Photo?) : SearchResult
