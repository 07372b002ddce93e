/*
 * A search hit for a quest, carrying its id for opening the detail and the name and icon shown in
 * the result list.
 */
package pl.norririo.treespot.questCommon.search.result

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.questCommon.quest.QuestId

data class SearchResultQuest(val id: QuestId, override val name: String, override val icon: Photo) : SearchResult
