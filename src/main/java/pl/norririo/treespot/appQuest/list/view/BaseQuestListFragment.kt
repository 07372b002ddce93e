/*
 * Shared base for quest list screens: it sets up the QuestList, observes the view model's state
 * and renders it, while subclasses supply the view model and the way quests are loaded.
 * onViewCreated wires the list. onViewStateRestored then starts observation and calls loadQuests,
 * so the observer exists before any load is started.
 */
package pl.norririo.treespot.appQuest.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolderManager
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.appQuest.list.recyclerView.QuestList
import pl.norririo.treespot.questCommon.quest.putQuestId

abstract class BaseQuestListFragment : Fragment(R.layout.fragment_quest_list) {

    abstract fun loadQuests()
    abstract val viewModel: QuestListViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<QuestList>(R.id.quest_list)
            .initialize(QuestViewHolderManager(), LinearLayoutManager(requireContext()))
        // Clicking a row navigates to the quest detail destination, with the quest id placed in
        // the argument bundle.
        requireView().findViewById<QuestList>(R.id.quest_list).onRowClickedListener { quest ->
            val bundle = Bundle().putQuestId(quest.id)
            findNavController().navigate(R.id.action_questsListFragment_to_feature_quest_detail, bundle)
        }
        // This runs after initialize. If the adapter is still null here, no scroll-to-top observer
        // is attached.
        requireView().findViewById<QuestList>(R.id.quest_list).adapter?.registerAdapterDataObserver(
            ScrollToTopAfterSubmitDataObserver(requireView().findViewById<QuestList>(R.id.quest_list))
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop when the fragment's view is destroyed
        // rather than when the fragment itself is.
        viewModel.viewStateLiveData.observeSkipNull(
            this.viewLifecycleOwner
        ) { renderView(it) }
        loadQuests()
    }

    /**
     * Branches are checked in order, so loading wins over error and error wins over success. A
     * state with both showLoading and showSuccess true runs only showLoading, and a state with no
     * flag set does nothing.
     */
    internal fun renderView(viewState: QuestListViewState) = when {
        viewState.showLoading -> showLoading()
        viewState.showError -> showError()
        viewState.showSuccess -> showSuccess(viewState.quests)
        else -> Unit
    }

    private fun showSuccess(quests: List<Quest>) {
        if (quests.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
        // toMutableList passes a new list instance rather than the one held in the view state.
        requireView().findViewById<QuestList>(R.id.quest_list).submitList(quests.toMutableList())
    }

    private fun showError() {}

    private fun showLoading() {}

}
