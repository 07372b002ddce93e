/*
 * Fetches every quest from the repository inside a coroutine started by the base widget model. It
 * publishes the result through read-only LiveData that the widget observes. Nothing is emitted
 * until load is called.
 */
package pl.norririo.treespot.powiat_nyski.home.widgets.widget3

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

class Widget3Model(
    lifecycleOwner: LifecycleOwner,
    private val questRepository: QuestRepository,
) : BaseWidgetModel(lifecycleOwner) {
    private val mutableQuestsLiveData: MutableLiveData<List<Quest>> = MutableLiveData()
    val questsLiveData: LiveData<List<Quest>> = mutableQuestsLiveData

    fun load() {
        launch {
            val sql = QuestSqlBuilder()
                .withAll()
                .buildSql()

            // postValue can be called from any thread; if several posts happen before the main
            // thread handles them, only the last one is delivered.
            mutableQuestsLiveData.postValue(questRepository.getQuests(sql))
        }
    }
}
