/*
 * Home screen model that holds the user account and ranking widget models. start loads all quests
 * and publishes them together with the subset in Started progress.
 */
package pl.norririo.treespot.appQuest.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidgetModel
import pl.norririo.treespot.appQuest.user.widget.UserAccountWidgetModel
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

class QuestHomeViewModel : BaseCoroutineViewModel(), KoinComponent {
    private val repository: QuestRepository = get()

    /**
     * The widget dependencies come from Koin, and the ranking model also receives this view model.
     */
    val userAccountWidgetModel = UserAccountWidgetModel(get())
    val rankingWidgetModel = RankingWidgetModel(get(), get(), this)

    private val viewState = MutableLiveData<QuestIntroViewState>()
    val viewStateLiveData: LiveData<QuestIntroViewState> = viewState

    /** Loads the quests with their progress; the started ones are those in play. */
    fun start() {
        launch {
            // Both lists come from one query: the started list is a filter of the full list.
            val quests = repository.getQuests(QuestSqlBuilder().withAll().buildSql())
            viewState.value = QuestIntroViewState(quests, quests.filter { it.progress == QuestProgress.Started })
        }
    }
}
