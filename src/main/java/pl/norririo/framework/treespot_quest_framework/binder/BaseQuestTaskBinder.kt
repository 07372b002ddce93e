package pl.norririo.framework.treespot_quest_framework.binder

import android.annotation.SuppressLint
import android.webkit.WebView
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.factory.QuestHtmlFactory
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader

/**
 * Shows a task's page (built by QuestHtmlFactory, with the quest files as its base) in the web view
 * and hands the page's quest:// calls to the callback.
 */
open class BaseQuestTaskBinder(private val webView: () -> WebView, private val cssFileName: String) {

    @SuppressLint("SetJavaScriptEnabled")
    fun bind(questTask: QuestTask, callback: (WebViewCallback) -> Unit) {
        val view = webView()
        view.settings.javaScriptEnabled = true
        view.settings.allowFileAccess = true
        view.webViewClient = QuestWebViewClient(callback)
        val html = QuestHtmlFactory().prepareQuestTaskHtml(view.context, cssFileName, questTask)
        view.loadDataWithBaseURL("file://${QuestAssetsReader.questDirectory()}/", html, "text/html", "utf-8", null)
    }
}
