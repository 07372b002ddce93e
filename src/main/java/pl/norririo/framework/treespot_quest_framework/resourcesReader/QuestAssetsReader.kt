package pl.norririo.framework.treespot_quest_framework.resourcesReader

import android.content.Context
import java.io.File
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType

/**
 * Copies the assets in a folder (the task page's scripts and styles, the quest photos) into the
 * quest files directory, where task pages and photos are read from.
 */
object QuestAssetsReader {
    fun load(context: Context, dir: File) {
        val target = questDirectory().apply { mkdirs() }
        context.assets.list(dir.path)?.forEach { name ->
            context.assets.open(File(dir, name).path).use { input ->
                File(target, name).outputStream().use { input.copyTo(it) }
            }
        }
    }

    fun questDirectory() = File(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path.toString())
}
