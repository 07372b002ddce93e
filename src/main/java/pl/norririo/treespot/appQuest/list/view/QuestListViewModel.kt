/*
 * Quest list state. load fetches all quests, keeps those passing the given filter and caches them.
 * onQuery narrows the cached list by name without reloading, and the query is kept across loads.
 */
package pl.norririo.treespot.appQuest.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

class QuestListViewModel : BaseCoroutineViewModel(), KoinComponent {
    private val repository: QuestRepository = get()

    private val viewState = MutableLiveData<QuestListViewState>()
    val viewStateLiveData: LiveData<QuestListViewState> = viewState

    private var quests = emptyList<Quest>()
    private var query = ""

    fun loadAll() = load { true }

    fun loadStarted() = load { it.progress == QuestProgress.Started }

    /** Keeps the quests whose name contains the query, ignoring case. */
    fun onQuery(query: String) {
        this.query = query.trim()
        publish()
    }

    private fun load(keep: (Quest) -> Boolean) {
        // While loading, the last cached quests stay on screen.
        viewState.value = QuestListViewState(quests, showLoading = true)
        launch {
            // A failure publishes an error state with an empty list, and the cached quests stay as
            // before.
            runCatching { repository.getQuests(QuestSqlBuilder().withAll().buildSql()) }
                .onSuccess { quests = it.filter(keep); publish() }
                .onFailure { viewState.value = QuestListViewState(showError = true) }
        }
    }

    private fun publish() {
        // Uses trimmed, case-insensitive containment: the query " oak " matches "Old Oak", and an
        // empty query matches every quest. The result is always flagged as success.
        viewState.value = QuestListViewState(quests.filter { it.name.contains(query, ignoreCase = true) }, showSuccess = true)
    }
}
