/*
 * View data for the diploma; questData is null until the quest has loaded.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import pl.norririo.library.photo_utils_library.Photo

data class QuestDiplomaViewState(val questData: QuestDiplomaData? = null)

data class QuestDiplomaData(val questTitle: String, val questPhoto: Photo, val userName: String)
