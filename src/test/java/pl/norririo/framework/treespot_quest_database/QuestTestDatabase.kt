package pl.norririo.framework.treespot_quest_database

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/**
 * Waits until the quest database that the app creates at start is there. The app's creation
 * resumes on the main looper, so that looper keeps running meanwhile.
 */
fun awaitQuestDatabase() {
    val created = GlobalScope.async(Dispatchers.IO) { QuestDatabaseManager.createDatabase() }
    while (!created.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
