/*
 * Builds the quest home screen with a user account widget, a ranking widget and two horizontal
 * quest lists, and routes every tap to a navigation action. onViewCreated styles the toolbar and
 * status bar. onViewStateRestored, which the fragment lifecycle calls after it, wires the widgets,
 * subscribes to the view model's state, calls start(), binds the two "all" links and attaches snap
 * helpers. Each non-null state reaches renderView, which rebuilds both lists from scratch. The
 * view model is scoped to the feature_quest_home navigation graph, so its state is shared across
 * that graph's destinations rather than tied to this fragment alone.
 */
package pl.norririo.treespot.appQuest.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.started.StartedQuestViewHolderManager
import pl.norririo.treespot.appQuest.ranking.widget.RankingActionListener
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidget
import pl.norririo.treespot.appQuest.user.widget.UserAccountActionListener
import pl.norririo.treespot.appQuest.user.widget.UserAccountWidget
import pl.norririo.treespot.applicationCoreUi.snapHelper.StartSnapHelper
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.appGuide.R as guideR

class QuestHomeFragment : Fragment(R.layout.fragment_quest_intro) {

    /**
     * navGraphViewModels keeps one instance for as long as the feature_quest_home graph stays on
     * the back stack, so it outlives this fragment's view.
     */
    private val viewModel: QuestHomeViewModel by navGraphViewModels(R.id.feature_quest_home)

    /**
     * Runs once per created view, so widgets, observers and snap helpers are set up afresh each
     * time the view is recreated, all bound to viewLifecycleOwner.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        UserAccountWidget(
            requireView().findViewById(R.id.layout_user_account),
            viewModel.userAccountWidgetModel,
            object : UserAccountActionListener {
                override fun onSignInClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_sign_in)
                }

                override fun onSignUpClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_sign_up)
                }
            }
        ).startListening(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_user_profile)
        }

        RankingWidget(
            requireView().findViewById(R.id.ranking_layout),
            viewModel.rankingWidgetModel,
            object : RankingActionListener {
                override fun onFullRankingClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_ranking)
                }
            }
        ).startListening(viewLifecycleOwner)

        // The observer is registered before start() and tied to the view lifecycle, so it is
        // removed when the view is destroyed and null states never reach renderView.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.start()

        requireView().findViewById<TextView>(R.id.all_quests).onClick {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_quests)
        }

        requireView().findViewById<TextView>(R.id.all_started_quests).onClick {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_started_quests)
        }

        // Each list gets its own StartSnapHelper instance rather than sharing one.
        StartSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.quests_list))
        StartSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.started_quests_list))
    }

    /**
     * Toolbar and status bar are prepared here, before onViewStateRestored wires the rest of the
     * screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareToolbar()
        requireActivity().prepareStatusBar(requireContext(), guideR.color.flamingo)
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).apply {
            setMenu(guideR.menu.menu_basic)
            setTextTitleColorRes(guideR.color.white)
            setTitle(getString(guideR.string.terrain_games))
            setOnNavigationClick { requireActivity().onBackPressed() }
        }

        // The safe cast means the drawer item does nothing when the host activity is not a
        // DrawerMenuView, and returning true marks the click as handled either way.
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(guideR.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            true
        }
    }

    /**
     * Public so it can be passed as the ::renderView reference to the observer; both lists are
     * redrawn on every state.
     */
    fun renderView(questIntroViewState: QuestIntroViewState) {
        renderQuestList(questIntroViewState.quests)
        renderStartedQuestList(questIntroViewState.startedQuests)
    }

    /**
     * Every call replaces the layout manager and adapter, so the fresh adapter starts empty and
     * submitList fills it with a mutable copy. With three quests, three horizontal items appear,
     * and tapping one puts its id into the arguments for the quest detail destination.
     */
    private fun renderQuestList(quests: List<Quest>) {
        requireView().findViewById<RecyclerView>(R.id.quests_list).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val adapter = DifferentialListAdapter(StartedQuestViewHolderManager())
        requireView().findViewById<RecyclerView>(R.id.quests_list).adapter = adapter

        adapter.setOnViewClicked { _, _, row ->
            val args = Bundle().putQuestId(row.id)
            findNavController().navigate(R.id.action_questHomeFragment_to_quest_detail_feature, args)
        }

        adapter.submitList(quests.toMutableList())
    }

    private fun renderStartedQuestList(startedQuests: List<Quest>) {
        requireView().findViewById<RecyclerView>(R.id.started_quests_list).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val adapter = DifferentialListAdapter(StartedQuestViewHolderManager())
        requireView().findViewById<RecyclerView>(R.id.started_quests_list).adapter = adapter

        adapter.setOnViewClicked { _, _, row ->
            val args = Bundle().putQuestId(row.id)
            findNavController().navigate(R.id.action_questHomeFragment_to_quest_detail_feature, args)
        }

        // when not exists started quests.
        if (startedQuests.isEmpty()) {
            requireView().findViewById<TextView>(R.id.continue_game_text).hideView()
            requireView().findViewById<ImageView>(R.id.mini_logo).hideView()
            requireView().findViewById<ImageView>(R.id.small_arrow_right).hideView()
            requireView().findViewById<TextView>(R.id.all_started_quests).hideView()
            requireView().findViewById<RecyclerView>(R.id.started_quests_list).hideView()
        } else {
            requireView().findViewById<TextView>(R.id.continue_game_text).showView()
            requireView().findViewById<ImageView>(R.id.mini_logo).showView()
            requireView().findViewById<TextView>(R.id.all_started_quests).showView()
            requireView().findViewById<ImageView>(R.id.small_arrow_right).showView()
            requireView().findViewById<RecyclerView>(R.id.started_quests_list).showView()
        }

        // The list is submitted even when it is empty, so the hidden list also ends up with no
        // items.
        adapter.submitList(startedQuests.toMutableList())
    }
}
