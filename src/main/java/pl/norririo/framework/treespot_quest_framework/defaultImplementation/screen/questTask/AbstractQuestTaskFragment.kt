/*
 * Shows a quest task in a WebView. A task id starts the load in the view model, and once the view
 * exists the fragment subscribes to the loaded tasks, passes each through an overridable
 * transform, switches to the main thread and binds it into the WebView. Messages the binder
 * reports go to webViewCallback.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractPostFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.state.ResponseState

abstract class AbstractQuestTaskFragment : AbstractPostFragment() {

    abstract val questTaskViewModel: AbstractQuestTaskViewModel

    abstract val questTaskBinder: BaseQuestTaskBinder

    /**
     * Set by the host to receive what the binder reports from the page; while it is null those
     * reports are dropped.
     */
    var webViewCallback: ((WebViewCallback) -> Unit)? = null

    override fun hasTaskId(taskId: Int, savedInstanceState: Bundle?) {
        super.hasTaskId(taskId, savedInstanceState)
        // Only starts the query; the result arrives through questTaskEmitter, which onViewCreated
        // subscribes to.
        questTaskViewModel.loadQuestTask(taskId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adding the subscription to compositeDisposable lets it be disposed together with the
        // others held there.
        compositeDisposable.add(questTaskViewModel.questTaskEmitter
            .map { questTask -> linkBeforeQuestTaskLoaded(questTask) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                println("QUEST TASK LOADED ${it}")
            }
            .subscribe({
                onQuestTaskLoaded(it)
            }, {
                // questTaskEmitter drops Failure states instead of emitting errors, so this
                // handler only sees errors from the map step and from binding the task.
                onLinkBeforeQuestTaskLoadedError(it)
            }))
    }

    open fun onLinkBeforeQuestTaskLoadedError(it: Throwable) {
        // Every error is turned into a failure state for the activity, with the throwable's
        // localized message as its text.
        forceActivityState(ResponseState.FAILURE(it.localizedMessage))
    }

    // Hook for transforming the task before it reaches the screen
    open fun linkBeforeQuestTaskLoaded(questTask: QuestTask): QuestTask {
        return questTask
    }

    open fun onQuestTaskLoaded(questTask: QuestTask) {
        // Needs the fragment's view to exist, because view!! throws when it is null.
        view!!.findViewById<WebView>(R.id.quest_task_web_view).webChromeClient =
            WebChromeClient()
        questTaskBinder.bind(questTask) {
            webViewCallback?.invoke(it)
        }
    }

    fun evaluateJavascript(message: String, callback: (String) -> Unit) {
        view!!.findViewById<WebView>(R.id.quest_task_web_view)
            .evaluateJavascript(message) { callback.invoke(it) }
    }
}
