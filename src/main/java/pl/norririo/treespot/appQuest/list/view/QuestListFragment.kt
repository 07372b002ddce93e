/*
 * Shows the quest list screen. onViewCreated wires up the list and the toolbar, and
 * onViewStateRestored starts location caching, observes the view model's state and asks it to load
 * all quests. Each state is rendered by passing its quests to the list and showing or hiding the
 * empty-list text. A row click navigates to the quest details with the quest id in a bundle, and
 * queries typed in the toolbar search go to the view model's onQuery.
 */
package pl.norririo.treespot.appQuest.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolderManager
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.appQuest.list.recyclerView.QuestList
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class QuestListFragment : Fragment(R.layout.fragment_quest_list) {

    /**
     * Scoped to the feature_quests navigation graph, so every destination in that graph shares one
     * instance, and it outlives this fragment's view while the graph stays on the back stack.
     */
    private val viewModel: QuestListViewModel by navGraphViewModels(R.id.feature_quests)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs in onViewCreated, before onViewStateRestored registers the observer that
        // submits data to the list.
        requireView().findViewById<QuestList>(R.id.quest_list).initialize(
            QuestViewHolderManager(),
            LinearLayoutManager(requireContext())
        )

        requireView().findViewById<QuestList>(R.id.quest_list).onRowClickedListener {
            // The clicked row's raw id is wrapped again as a QuestId and stored in the bundle that
            // the detail destination receives.
            val bundle = Bundle().putQuestId(QuestId(it.id.rawValue))
            findNavController().navigate(R.id.action_questsListFragment_to_feature_quest_detail, bundle)
        }
        requireActivity().prepareStatusBar(context!!, R.color.flamingo)
        prepareToolbar()
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setMenu(pl.norririo.treespot.appGuide.R.menu.menu_search)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setTextTitleColorRes(pl.norririo.treespot.appGuide.R.color.white)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setTitle(getString(R.string.terrain_games))
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setOnNavigationClick {
            requireActivity().onBackPressed()
        }
        val menu = requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).getMenu()
        // Returning true marks the click as handled. If the activity is not a DrawerMenuView, the
        // safe cast gives null and no menu opens.
        menu.findItem(pl.norririo.treespot.appGuide.R.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            true
        }

        // Each query from the search field is forwarded to viewModel.onQuery.
        val searchView = menu.findItem(pl.norririo.treespot.appGuide.R.id.menu_search).actionView as SearchView
        SearchViewFacade(
            searchView,
            { query -> viewModel.onQuery(query) }
        ).prepareSearchView(
            -1,
            -1,
            -1
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadIfNotCached()

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed. It
        // is registered before loadAll, so each recreated view renders the state that the load
        // produces.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner){
            renderViewState(it)
        }
        viewModel.loadAll()
    }

    private fun renderViewState(viewState: QuestListViewState) {
        // toMutableList builds a new list, so submitList gets a fresh instance on every render.
        val quests = viewState.quests.toMutableList()
        requireView().findViewById<QuestList>(R.id.quest_list).submitList(quests)
        if (quests.isEmpty()){
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
    }
}
