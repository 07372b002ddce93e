package pl.norririo.framework.treespot_quest_framework.factory

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class QuestHtmlFactory {

    fun prepareQuestTaskHtml(context: Context, cssFileName: String, questTask: QuestTask): String {
        val html = StringBuilder()
        html.apply {

            append("<html><head>")
            // The width comes from getScreenWidth, which gives the default display's width in
            // pixels, not in density-independent units.
            append("<meta name='viewport' content='width=").append(getScreenWidth(context)).append(", initial-scale=1'>")
            append("<script src='./jquery.js'></script>")
            append("<script src='./quest.js'></script>")

            // An empty name skips the link tag, so the page then uses only the styling that the
            // scripts provide.
            if (cssFileName != "") {
                append("<link rel='stylesheet' type='text/css' href='").append(cssFileName).append("'/>\n")
            }

            append("<script>\n")
            // The trailing slash lets quest.js build file URLs by appending a bare file name to
            // the quest file provider's path.
            append("Quest.baseURL =\"").append(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path).append("/\"").append("\n")
            append("Quest.type = ").append(questTask.type.index).append("\n")
            append("Quest.lang = \"").append(LanguageManager.getCurrentLocale().language).append("\"\n")
            append("Quest.task_id= ").append(questTask.id).append("\n")
            append("Quest.required = ").append(questTask.required).append("\n")
            append("Quest.inlineTextInput = true").append("\n")
            append("Quest.attachment = \"").append(questTask.attachment).append("\"\n")
            append("Quest.mediaName = \"").append(AbstractQuestSettings.getTaskMediaFile(questTask)).append("\"\n")

            // The data is appended as a raw JavaScript literal, so it is checked first. For
            // example, [1,2] is appended, while an empty string or abc is left out and Quest.data
            // stays unset.
            if (questTask.data.length > 0 && isJSONValid(questTask.data)) {
                append("Quest.data =").append(questTask.data).append("\n")
            }

            append("Quest.prompt = function(i, answer) { document.location = 'quest://prompt?' + i };\n")
            append("Quest.playYouTube = function() { document.location = 'quest://youTube'};\n")
            append("Quest.onComplete = function() { document.location = 'quest://success'};\n")
            append("Quest.onError = function() { document.location = 'quest://fail'};\n")
            append("Quest.onQRCodeScan = function() { document.location = 'quest://qr'};\n")
            append("Quest.runAR = function() { document.location = 'quest://ar'};\n")
            append("Quest.findBeacon = function() { document.location = 'quest://beacon'};\n")

            // Quest.init runs on jQuery's DOM ready, after every Quest field and callback above
            // has been assigned.
            append("$(function() { Quest.init() })").append("</script>")
            append("<body>")

            // Newlines in the task text become <br /> tags, and the text is inserted as markup.
            val text = questTask.text.replace("\n", "<br />")

            append("<div id='text-media'>")
            append("</div>")

            append("<div id='text'>")
            append(text)
            append("</div>")

            append("<div id='media'>")
            append("</div>")

            append("<div id='quiz'>")
            append("</div>")
            append("</body></html>")

        }

        return html.toString()
    }

    /**
     * The string is parsed as a JSONObject first and then as a JSONArray. It is valid only if one
     * of them parses, so {"a":1} and [1] pass, while a bare 42 or "x" does not.
     */
    private fun isJSONValid(test: String): Boolean {
        try {
            JSONObject(test)
        } catch (ex: JSONException) {
            try {
                JSONArray(test)
            } catch (ex1: JSONException) {
                return false
            }

        }
        return true
    }

    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
}
