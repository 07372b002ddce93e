/*
 * Builds the diploma view state from the repository's quest detail and a user name stored in
 * private shared preferences. start publishes the state once the quest loads. saveUserName stores
 * a new name and, if a state is already shown, republishes it with that name.
 */
package pl.norririo.treespot.appQuest.diploma.view

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaData
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

/** The diploma of a finished quest: its name and photo, and the player's name kept on the device. */
class QuestDiplomaViewModel(private val repository: QuestRepository, context: Context) : BaseCoroutineViewModel() {
    private val preferences = context.getSharedPreferences("quest_diploma", Context.MODE_PRIVATE)

    private val viewState = MutableLiveData<QuestDiplomaViewState>()
    val viewStateLiveData: LiveData<QuestDiplomaViewState> = viewState

    fun start(questId: QuestId) {
        launch {
            // An unknown quest publishes nothing, so the view state stays unset.
            val quest = repository.getQuestDetail(questId) ?: return@launch
            viewState.value = QuestDiplomaViewState(
                QuestDiplomaData(quest.name, quest.getPhoto(ImageSize.LARGE, Photo.Resource(R.drawable.no_photo)), userName())
            )
        }
    }

    fun saveUserName(name: String) {
        preferences.edit().putString(USER_NAME, name).apply()
        // apply writes in the background, so the view state is updated right away instead of being
        // re-read from preferences.
        viewState.value?.questData?.let { viewState.value = QuestDiplomaViewState(it.copy(userName = name)) }
    }

    /**
     * Returns an empty string when no name has been saved.
     */
    private fun userName() = preferences.getString(USER_NAME, "").orEmpty()

    private companion object {
        const val USER_NAME = "user_name"
    }
}
