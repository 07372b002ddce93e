/*
 * Reads the finished, unsent plays from the quest database, sends them in one request, and marks
 * them sent only after that request returns.
 */
package pl.norririo.framework.questUserAccount.signIn.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.sendGame.PlayedQuest
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager

/** Sends the finished plays not sent yet to the signed-in user's account, then marks them sent. */
class QuestSaver(private val userAccountNetworking: UserAccountNetworking) {
    suspend fun save() = withContext(Dispatchers.IO) {
        // Gives one row per play: its id, quest id and the sum of its games' scores. TOTAL gives 0
        // for a play with no games; for example, scores 2 and 3 make 5.
        val plays = QuestDatabaseManager.query(
            "SELECT p.id, p.quest_id, TOTAL(g.score) FROM quest_play p LEFT JOIN quest_play_game g ON g.quest_play_id = p.id " +
                "WHERE p.state = ? AND p.sent = 0 GROUP BY p.id",
            listOf("FINISHED")
        ) { it.getInt(0) to PlayedQuest(it.getInt(1), it.getInt(2)) }
        // No finished unsent play means no network call.
        if (plays.isEmpty()) return@withContext
        // If this throws, no play is marked, and all of them are sent again next time.
        userAccountNetworking.sendQuests(plays.map { it.second })
        plays.forEach { QuestDatabaseManager.database.execSQL("UPDATE quest_play SET sent = 1 WHERE id = ?", arrayOf(it.first)) }
    }
}
