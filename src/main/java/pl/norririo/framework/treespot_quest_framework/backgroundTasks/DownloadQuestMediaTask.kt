/*
 * Downloads one quest's missing task media into the quest directory, one file at a time. Names
 * come from the quest's tasks, skipping empty or NULL media and files already present. The first
 * failed download throws and stops the rest.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader

/**
 * Fetches the quest's task media missing from the quest files directory from
 * `<baseUrl>/quest/media/<name>`.
 */
class DownloadQuestMediaTask(private val questId: Int?) : BackgroundTask {
    override suspend fun execute(context: Context) {
        // With no quest id the task does nothing.
        questId ?: return
        val directory = QuestAssetsReader.questDirectory().apply { mkdirs() }
        QuestDatabaseManager.query(
            "SELECT DISTINCT t.media FROM quest_task t JOIN quest_game g ON g.id = t.quest_game_id " +
                "WHERE g.quest_id = ? AND t.media != ''",
            listOf(questId)
        ) { it.getString(0) }
            .filterNot { File(directory, it).exists() }
            .forEach { download(TreespotApplication.baseUrl.trimEnd('/') + "/quest/media/" + it, File(directory, it)) }
    }

    private suspend fun download(url: String, target: File) = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} from $url")
            // Bytes go to <name>.part first and get the final name only when fully copied. A file
            // under the final name, which the existence check skips, is therefore a complete one.
            val part = File(target.path + ".part")
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(target)
        } finally {
            // Releases the connection whether the copy succeeded or threw.
            connection.disconnect()
        }
    }
}
