/*
 * Sets up a horizontal quest thumbnail list that snaps to its start edge and opens a quest's
 * detail when a row is tapped. The list gets data only after startListening is called, which
 * observes the model's quest LiveData. Each update shows or hides the containing view depending on
 * whether the list is empty.
 */
package pl.norririo.treespot.powiat_nyski.home.widgets.widget3

import android.view.Gravity
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.list.recyclerView.QuestList
import pl.norririo.treespot.appQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.appQuest.list.thumbnail.ThumbnailQuestListPort
import pl.norririo.treespot.powiat_nyski.R
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget3(
    val view: View,
    private val widget3Model: Widget3Model,
    private val recommendedQuestPort: ThumbnailQuestListPort,
) {

    /**
     * The list is configured in the constructor, so its manager, diff callback and click listener
     * are in place before startListening submits any data.
     */
    init {
        view.findViewById<QuestList>(R.id.recommended_quest_list).apply {
            initialize(
                viewHolderManager = QuestThumbnailViewHolderManager(),
                layoutManager = LinearLayoutManager(
                    view.findViewById<View>(R.id.view).context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                ),
                snapHelper = GravitySnapHelper(Gravity.START),
                diffItemCallback = NamedItemCallback()
            )

            // Only the tapped quest's id is passed on for navigation.
            onRowClickedListener { row: Quest ->
                recommendedQuestPort.navigateToQuestDetail(row.id)
            }
        }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        // Each emitted list is submitted as a mutable copy, and the view with id view is shown
        // only for a non-empty list; an empty list hides the whole widget.
        widget3Model.questsLiveData.observeSkipNull(lifecycleOwner) { quests ->
            view.findViewById<QuestList>(R.id.recommended_quest_list).submitList(quests.toMutableList())

            view.findViewById<View>(R.id.view).apply {
                if (quests.isNotEmpty()) showView()
                else hideView()
            }
        }
    }
}
