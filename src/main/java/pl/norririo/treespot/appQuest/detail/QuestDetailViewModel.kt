/*
 * Loads one quest's detail for the detail screen and publishes it as QuestDetailViewState,
 * followed by the user's straight-line distance to the quest. reloadQuest and resetQuest each run
 * their own step first, a media download or a play reset, and then call loadQuest. Every path
 * therefore ends in the same loading, then success or error, sequence.
 */
package pl.norririo.treespot.appQuest.detail

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.DownloadQuestMediaTask
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class QuestDetailViewModel : BaseCoroutineViewModel(), KoinComponent {
    private val repository: QuestRepository = get()

    private val viewState = MutableLiveData<QuestDetailViewState>()
    val viewStateLiveData: LiveData<QuestDetailViewState> = viewState

    private val distance = MutableLiveData<Distance?>()
    val userDistance: LiveData<Distance?> = distance

    fun loadQuest(questId: QuestId) {
        // Keeps the previous quest data visible while flagging loading; the final state built
        // below is fresh, which clears showLoading.
        viewState.value = (viewState.value ?: QuestDetailViewState()).copy(showLoading = true, showError = false, showSuccess = false)
        launch {
            // Any exception from the repository becomes null here and is shown as an error state.
            val quest = runCatching { repository.getQuestDetail(questId) }.getOrNull()
            viewState.value = if (quest == null) QuestDetailViewState(showError = true)
            else QuestDetailViewState(quest, showSuccess = true, isQuestReadyToPlay = quest.isReadyToPlay())
            // The distance is computed after this cache call; with no cached location, or no
            // quest, it is published as null.
            LocationCacheLoader.loadIfNotCached()
            distance.value = quest?.let { userDistanceTo(it) }
        }
    }

    fun reloadQuest(questId: QuestId) {
        viewState.value = (viewState.value ?: QuestDetailViewState()).copy(showLoading = true, showSuccess = false)
        launch {
            // A failed media download is ignored and the quest is reloaded either way, which
            // recomputes isQuestReadyToPlay.
            runCatching { DownloadQuestMediaTask(questId.rawValue).execute(get<Context>()) }
            loadQuest(questId)
        }
    }

    fun resetQuest(questId: QuestId) {
        launch {
            withContext(Dispatchers.IO) { QuestPlayInterferer.resetQuest(questId.rawValue) }
            loadQuest(questId)
        }
    }

    private suspend fun QuestDetail.isReadyToPlay() = withContext(Dispatchers.IO) {
        val directory = QuestAssetsReader.questDirectory()
        // Ready only when every listed media file exists in the quest directory; a quest with no
        // media files counts as ready.
        mediaFiles.all { File(directory, it).exists() }
    }

    private fun userDistanceTo(quest: QuestDetail): Distance? {
        val user = LocationCacheLoader.location ?: return null
        val results = FloatArray(1)
        // Location.distanceBetween writes the distance in metres into results[0].
        Location.distanceBetween(user.latitude, user.longitude, quest.position.latitude, quest.position.longitude, results)
        return results[0].toDouble().meters
    }
}
