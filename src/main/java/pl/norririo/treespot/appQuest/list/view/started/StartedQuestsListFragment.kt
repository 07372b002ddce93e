/*
 * A started-quests variant of the base list. It uses a view model scoped to the
 * feature_started_quests graph and loads only started quests through loadStarted.
 */
package pl.norririo.treespot.appQuest.list.view.started

import androidx.navigation.navGraphViewModels
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.view.BaseQuestListFragment
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel

class StartedQuestsListFragment : BaseQuestListFragment(){
    override val viewModel: QuestListViewModel by navGraphViewModels(R.id.feature_started_quests)
    override fun loadQuests() {
        viewModel.loadStarted()
    }
}
