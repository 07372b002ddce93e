/*
 * Shows one quest's details and routes the user into playing, resetting or reviewing it. When the
 * view state is restored, the fragment subscribes to the view model's view state and user
 * distance, loads the quest whose id is in the arguments, and listens for a quest-finished event
 * that navigates to the summary screen. Each view state is drawn as success, loading or error. A
 * successful render fills the static fields and then either shows the multimedia-required panel or
 * picks the action buttons from the quest's progress. Reset requests come back from a child
 * ResetQuestDialog through a callback that is wired in onAttachFragment.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_quest_detail.view.*
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.util.prepareStatusBar
import pl.norririo.treespot.appGuideUi.favourites.FavouritesToolbarView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.game.QuestFinishedListener
import pl.norririo.treespot.appQuest.game.QuestGameActivity
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId as putQuestIdToBundle
import pl.norririo.treespot.appGuide.R as GuideR

class QuestDetailFragment : Fragment(R.layout.fragment_quest_detail) {

    /**
     * Scoped to the feature_quest_detail navigation graph, so destinations in that graph share it
     * and it outlives this fragment's view while the graph stays on the back stack.
     */
    private val viewModel by navGraphViewModels<QuestDetailViewModel>(R.id.feature_quest_detail)

    /**
     * Every observer here is tied to viewLifecycleOwner and goes away with the view, while
     * loadQuest runs again on each restore, including after a configuration change.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)
        }

        // A null distance hides the whole location row, and a non-null one is shown as km/metres
        // text.
        viewModel.userDistance.observe(viewLifecycleOwner) {distance->
            if(distance != null){
                requireView().quest_location_info.showView()
                requireView().quest_location_info.findViewById<TextView>(R.id.item_distance_text).text = distance.toStringKmMetres()
            }else{
                requireView().quest_location_info.hideView()
            }
        }

        // When the arguments carry no quest id, QuestId(-1) is passed on to loadQuest and later to
        // reloadQuest.
        val questId = arguments?.getQuestId() ?: QuestId(-1)
        viewModel.loadQuest(questId)

        // The event comes from the shared QuestFinishedListener object and carries the finished
        // quest's id into the summary destination, together with PLAY_FANFARE set to true.
        QuestFinishedListener.questFinishedEvent.observeEvent(viewLifecycleOwner) { finishedQuestId ->
            val bundle = Bundle()
                .apply {
                    putQuestIdToBundle(finishedQuestId)
                    putBoolean(PLAY_FANFARE, true)
                }
            findNavController().navigate(
                R.id.action_questDetailFragment2_to_feature_quest_summary,
                bundle
            )
        }


        // Reuses the questId captured above, so a reload targets the same id as the first load.
        requireView().download_multimedia_button.onClick {
            viewModel.reloadQuest(questId)
        }

        requireActivity().prepareStatusBar(requireContext(), GuideR.color.flamingo)
    }

    /**
     * Success needs a non-null quest. A state with showSuccess set but no quest falls through to
     * the loading and error checks, and a state with no flag set leaves the views unchanged.
     */
    private fun renderViewState(viewState: QuestDetailViewState) {
        val quest = viewState.questDetail
        when {
            viewState.showSuccess && quest != null -> {
                renderSuccess(quest, viewState.isQuestReadyToPlay)
            }
            viewState.showLoading -> {
                renderLoading()
            }
            viewState.showError -> {
                renderError()
            }
        }
    }

    /**
     * Setting the callback at attach time also reconnects a ResetQuestDialog that
     * childFragmentManager restores after recreation. The dialog's reset then goes to the view
     * model.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is ResetQuestDialog)
            childFragment.onResetClick = { questId ->
                viewModel.resetQuest(questId)
            }
    }

    /**
     * An error only stops the progress indicator and adds no message to the screen.
     */
    private fun renderError() {
        requireView().quest_detail_progress.hideView()
    }

    private fun renderLoading() {
        requireView().quest_detail_progress.showView()
    }

    /**
     * Runs on every successful render, and each call adds one more offset listener to the app bar.
     */
    private fun prepareToolbar(questName: String) {
        requireView().toolbar.setTitle(questName)

        requireView().toolbar.findViewById<ImageView>(GuideR.id.toolbar_drawer_icon).onClick {
            (requireActivity() as? DrawerMenuView)?.openMenu()
        }
        requireView().toolbar.findViewById<ImageView>(GuideR.id.toolbar_navigation_icon).onClick {
            requireActivity().onBackPressed()
        }

        requireView().quest_detail_app_bar_layout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                /**
                 * The toolbar title is shown only when the app bar is fully collapsed
                 */
                val toolbarTitleLegacy = requireView().toolbar.findViewById<TextView>(GuideR.id.toolbar_title)
                // The favourites icon is hidden on every offset change, so it stays hidden on this
                // screen.
                val favouritesIconLegacy = requireView().toolbar.findViewById<FavouritesToolbarView>(GuideR.id.toolbar_planner_icon)
                favouritesIconLegacy.hideView()

                // verticalOffset runs from 0 down to -totalScrollRange. With a range of 300, an
                // offset of -300 gives 0 and shows the title, while -200 gives 100 and hides it.
                if (appBarLayout.totalScrollRange + verticalOffset == 0) {
                    toolbarTitleLegacy.showView()
                } else {
                    if (toolbarTitleLegacy.isShown) toolbarTitleLegacy.hideView()
                }
            })
    }

    /**
     * The no_photo drawable is used both as the fallback when the quest has no LARGE photo and as
     * the placeholder while loading.
     */
    private fun renderSuccess(quest: QuestDetail, questReadyToPlay: Boolean) {
        requireView().quest_detail_progress.hideView()

        requireView().quest_name.text = quest.name
        requireView().quest_description.text = quest.description.asString()
        quest.getPhoto(ImageSize.LARGE, Photo.Resource(R.drawable.no_photo))
            .load(requireContext()).addPlaceholder(R.drawable.no_photo)
            .loadInto(requireView().quest_photo)
        requireView().quest_distance.text = quest.distance.toStringKmMetres()
        requireView().quest_duration.text = quest.duration.toStringMinute()


        // When the quest is not ready, the progress-specific buttons are not configured at all and
        // only the multimedia panel offers a way forward, through the download button.
        if (questReadyToPlay) {
            requireView().multimedia_required_layout.hideView()
            renderQuestState(quest)
        } else {
            requireView().quest_buttons_layout.hideView()
            requireView().multimedia_required_layout.showView()
        }

        // Starts Google Maps navigation to the quest's stored start position.
        requireView().navigate_to_start.onClick {
            requireContext().startGoogleMapNavigation(quest.position)
        }

        prepareToolbar(quest.name)
    }

    private fun renderQuestState(quest: QuestDetail) {
        // Progress decides which controls are visible. NotStarted shows only start, Started shows
        // reset and continue, Finished shows reset plus the button layout, and Unknown leaves
        // earlier visibility untouched.
        when (val questProgress = quest.progress) {
            QuestProgress.NotStarted -> {
                requireView().quest_progress.text =
                    getString(R.string.msg_new)

                requireView().reset_quest_button.hideView()
                requireView().start_game.showView()
                requireView().continue_game.hideView()
                requireView().quest_buttons_layout.hideView()
                requireView().start_game.onClick {
                    // The game activity starts only while the fragment has arguments, yet the id
                    // it receives comes from the loaded quest, not from those arguments.
                    if (arguments != null) {
                        val startBundle = Bundle().putQuestId(quest.id.rawValue)
                        requireContext().startWithBundle(
                            startBundle,
                            QuestGameActivity::class.java
                        )
                    }
                }
            }
            is QuestProgress.Started -> {
                requireView().quest_progress.text =
                    getString(R.string.in_progress)

                requireView().reset_quest_button.showView()
                requireView().start_game.hideView()
                requireView().continue_game.showView()
                requireView().quest_buttons_layout.hideView()
                requireView().continue_game.onClick {
                    if (arguments != null) {
                        val startBundle = Bundle().putQuestId(quest.id.rawValue)
                        requireContext().startWithBundle(
                            startBundle,
                            QuestGameActivity::class.java
                        )
                    }

                }

                // The dialog gets the quest id in its own arguments and is shown through
                // childFragmentManager, so onAttachFragment gives it the reset callback.
                requireView().reset_quest_button.onClick {
                    ResetQuestDialog().apply {
                        arguments = Bundle().apply { putQuestIdToBundle(quest.id) }
                    }.show(childFragmentManager, "resetDialog")
                }
            }
            is QuestProgress.Finished -> {
                requireView().quest_progress.text =
                    getString(R.string.finished)

                requireView().reset_quest_button.showView()
                requireView().start_game.hideView()
                requireView().continue_game.hideView()
                requireView().quest_buttons_layout.showView()
                requireView().reset_quest_button.onClick {
                    ResetQuestDialog().apply {
                        arguments = Bundle().apply { putQuestIdToBundle(quest.id) }
                    }.show(childFragmentManager, "resetDialog")
                }

                // The diploma is offered only for a finished quest whose stored password
                // QuestPasswordManager reports as filled.
                if (QuestPasswordManager.isPasswordFilled(questProgress.password)) {
                    requireView().diploma_button.showView()
                } else {
                    requireView().diploma_button.hideView()
                }

                // Opens the diploma screen for this quest in read-only current-player mode, with
                // null as the second start argument.
                requireView().diploma_button.onClick {
                    quest.id.let { questId ->
                        DiplomaGameActivity.create(requireContext(), questId)
                            .apply {
                                start(
                                    DiplomaGameMode.CurrentPlayerMode.ReadOnly,
                                    null
                                )
                            }
                    }
                }

                // Starts ScoreActivity with the quest's raw id in its bundle.
                requireView().score_button.onClick {
                    quest.id.let { questId ->
                        requireContext().startWithBundle(
                            Bundle().putQuestId(questId.rawValue),
                            ScoreActivity::class.java
                        )
                    }
                }
            }
            // No views change for an unknown progress state.
            QuestProgress.Unknown -> {
            }
        }
    }
}
