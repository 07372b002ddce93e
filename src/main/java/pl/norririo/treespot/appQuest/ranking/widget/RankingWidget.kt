/*
 * Drives a ranking panel inside an existing view: it builds one list adapter, observes the model's
 * view states and renders each one by showing or hiding child views looked up by id.
 * startListening creates the adapter before observing so every render reuses it, then calls the
 * model's start and wires the ranking label and arrow to the full-ranking callback. Loading, error
 * and success each touch a fixed set of views, and any view a state does not touch keeps its
 * previous visibility.
 */
package pl.norririo.treespot.appQuest.ranking.widget

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.recyclerView.RankingViewHolderManager
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingWidget(
    private val rankingView: View,
    private val widgetModel: RankingWidgetModel,
    private val rankingActionListener: RankingActionListener
) {

    fun startListening(lifecycleOwner: LifecycleOwner) {
        val adapter = initializeList()
        // Every state delivered here is rendered into the single adapter created just above.
        widgetModel.viewStateData.observeSkipNull(lifecycleOwner) { rankingViewState ->
            renderViewState(adapter, rankingViewState)
        }
        widgetModel.start()
        // The label and the arrow both call onFullRankingClicked, so tapping either one opens the
        // full ranking.
        rankingView.findViewById<TextView>(R.id.ranking).onClick { rankingActionListener.onFullRankingClicked() }
        rankingView.findViewById<ImageView>(R.id.ranking_arrow).onClick { rankingActionListener.onFullRankingClicked() }
    }

    private fun initializeList(): DifferentialListAdapter<UserRanking> {
        val viewHolderManager = RankingViewHolderManager()
        return DifferentialListAdapter<UserRanking>(viewHolderManager).also { adapter ->
            rankingView.findViewById<RecyclerView>(R.id.ranking_list).layoutManager = LinearLayoutManager(rankingView.context)
            rankingView.findViewById<RecyclerView>(R.id.ranking_list).adapter = adapter
        }
    }

    private fun renderViewState(
        adapter: DifferentialListAdapter<UserRanking>,
        rankingViewState: RankingViewState
    ) {
        // The flags are checked in order: isLoading wins over showError, which wins over
        // showSuccess. A state with none of them set leaves the views unchanged.
        when {
            rankingViewState.isLoading -> showLoading()
            rankingViewState.showError -> showError()
            // A success state must carry a non-null ranking list, because !! throws a
            // NullPointerException otherwise.
            rankingViewState.showSuccess -> showSuccess(adapter, rankingViewState.ranking!!)
        }
    }

    /**
     * The header text stays visible next to the spinner. The mini logo and the divider view are
     * not touched, so they keep whatever visibility they last had.
     */
    private fun showLoading() = with(rankingView) {
        findViewById<ProgressBar>(R.id.ranking_loading).showView()
        findViewById<TextView>(R.id.best_players_text).showView()
        findViewById<TextView>(R.id.ranking).hideView()
        findViewById<ImageView>(R.id.ranking_arrow).hideView()
        findViewById<RecyclerView>(R.id.ranking_list).hideView()
    }

    /**
     * An error shows no message and hides the whole panel instead.
     */
    private fun showError() {
        hideRanking()
    }

    private fun showSuccess(
        adapter: DifferentialListAdapter<UserRanking>,
        rankingList: List<UserRanking>
    ) = with(rankingView) {
        // An empty ranking is treated like an error, so the panel is hidden rather than left
        // showing only a header.
        if (rankingList.isNotEmpty()) {
            findViewById<ProgressBar>(R.id.ranking_loading).hideView()
            findViewById<TextView>(R.id.best_players_text).showView()
            findViewById<TextView>(R.id.ranking).showView()
            findViewById<ImageView>(R.id.ranking_arrow).showView()
            findViewById<View>(R.id.view).showView()
            findViewById<ImageView>(R.id.mini_logo).showView()
            findViewById<RecyclerView>(R.id.ranking_list).showView()
            // The adapter receives a new list made by toMutableList, so it does not share the
            // state's list instance.
            adapter.submitList(rankingList.toMutableList())
        } else {
            hideRanking()
        }
    }

    /**
     * Every child view is hidden, including the logo and divider. Both the error state and the
     * empty success state end up here.
     */
    private fun hideRanking() = with(rankingView) {
        findViewById<ProgressBar>(R.id.ranking_loading).hideView()
        findViewById<ImageView>(R.id.mini_logo).hideView()
        findViewById<TextView>(R.id.best_players_text).hideView()
        findViewById<TextView>(R.id.ranking).hideView()
        findViewById<ImageView>(R.id.ranking_arrow).hideView()
        findViewById<View>(R.id.view).hideView()
        findViewById<RecyclerView>(R.id.ranking_list).hideView()
    }
}
