package pl.norririo.framework.treespot_quest_database.interferer

import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager

/**
 * Writes the player's plays (quest_play, quest_play_game: tables the server's data never holds)
 * and, after a database update, drops the plays of quests and games that are gone.
 */
object QuestPlayInterferer : DatabaseInterferer {
    private const val STARTED = "STARTED"
    private const val FINISHED = "FINISHED"

    override fun onUpdated(database: SQLiteDatabase) {
        database.execSQL("DELETE FROM quest_play WHERE quest_id NOT IN (SELECT id FROM quest)")
        database.execSQL(
            "DELETE FROM quest_play_game WHERE quest_play_id NOT IN (SELECT id FROM quest_play) " +
                "OR quest_game_id NOT IN (SELECT id FROM quest_game)"
        )
    }

    /** Starts the quest's play unless it has one. */
    fun startQuest(questId: Int) {
        QuestDatabaseManager.database.execSQL(
            "INSERT OR IGNORE INTO quest_play (quest_id, state) VALUES (?, ?)", arrayOf(questId, STARTED)
        )
    }

    /**
     * Records a finished game with its score (the tasks solved). Once every game of the quest is
     * finished, the play is finished too: with the quest's password if every task was solved, or
     * without it.
     */
    fun finishGame(questGameId: Int, score: Int) = with(QuestDatabaseManager.database) {
        beginTransaction()
        try {
            val questId = longFor("SELECT quest_id FROM quest_game WHERE id = ?", questGameId).toInt()
            startQuest(questId)
            val playId = longFor("SELECT id FROM quest_play WHERE quest_id = ?", questId)
            execSQL("DELETE FROM quest_play_game WHERE quest_play_id = ? AND quest_game_id = ?", arrayOf(playId, questGameId))
            execSQL(
                "INSERT INTO quest_play_game (quest_play_id, quest_game_id, score) VALUES (?, ?, ?)",
                arrayOf(playId, questGameId, score)
            )
            val unfinished = longFor(
                "SELECT COUNT(*) FROM quest_game g WHERE g.quest_id = ? AND NOT EXISTS " +
                    "(SELECT 1 FROM quest_play_game p WHERE p.quest_play_id = ? AND p.quest_game_id = g.id)",
                questId, playId
            )
            if (unfinished == 0L) {
                val unsolved = longFor(
                    "SELECT COUNT(*) FROM quest_play_game p WHERE p.quest_play_id = ? AND p.score < " +
                        "(SELECT COUNT(*) FROM quest_task t WHERE t.quest_game_id = p.quest_game_id)",
                    playId
                )
                execSQL(
                    "UPDATE quest_play SET state = ?, sent = 0, password = " +
                        "CASE WHEN ? = 0 THEN (SELECT password FROM quest WHERE id = ?) END WHERE id = ?",
                    arrayOf(FINISHED, unsolved, questId, playId)
                )
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    /** Clears the quest's play, so that it can be played from the start. */
    fun resetQuest(questId: Int) = with(QuestDatabaseManager.database) {
        execSQL(
            "DELETE FROM quest_play_game WHERE quest_play_id IN (SELECT id FROM quest_play WHERE quest_id = ?)",
            arrayOf(questId)
        )
        execSQL("DELETE FROM quest_play WHERE quest_id = ?", arrayOf(questId))
    }

    private fun SQLiteDatabase.longFor(sql: String, vararg args: Any): Long =
        rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { it.moveToFirst(); it.getLong(0) }
}
