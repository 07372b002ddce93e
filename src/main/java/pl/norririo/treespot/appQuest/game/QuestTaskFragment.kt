/*
 * Task page fragment backed by a WebView; it supplies its layout, view model and a
 * BaseQuestTaskBinder to the base class.
 */
package pl.norririo.treespot.appQuest.game

import android.webkit.WebView
import androidx.fragment.app.viewModels
import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel
import pl.norririo.treespot.appQuest.R

/** The page of the task being played. */
class QuestTaskFragment : AbstractQuestTaskFragment() {
    override val layoutId = R.layout.fragment_quest_task
    override val questTaskViewModel: QuestTaskViewModel by viewModels()
    override val questTaskBinder by lazy {
        // The WebView is looked up each time the lambda runs, so the binder can be created before
        // the view exists.
        BaseQuestTaskBinder({ requireView().findViewById<WebView>(R.id.quest_task_web_view) }, "quest.css")
    }
}

class QuestTaskViewModel : AbstractQuestTaskViewModel()
