/*
 * Loads a quest with its play and tracks which game comes next. start subscribes to the first
 * quest-with-play emission, then loads. Each moveToNextGame call re-reads the finished games of
 * that play from the database.
 */
package pl.norririo.treespot.appQuest.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/**
 * The quest being played, with its play (started here): [nextGame] is its first game that the play
 * has not finished, or null once every game is.
 */
class QuestGameViewModel : AbstractQuestViewModel() {
    private val next = MutableLiveData<QuestGame?>()
    val nextGame: LiveData<QuestGame?> = next
    private var quest: Quest? = null
    private var playId = 0L

    fun start(questId: Int) {
        // take(1) handles only the first emission, so later emissions do not replace the quest or
        // the play id.
        compositeDisposable.add(questWithPlayCreationEmitter.take(1).subscribe { (loaded, play) ->
            quest = loaded
            playId = play.id
            moveToNextGame()
        })
        loadQuest(questId)
    }

    fun moveToNextGame() {
        val finished = QuestDatabaseManager.database
            .rawQuery("SELECT quest_game_id FROM quest_play_game WHERE quest_play_id = ?", arrayOf(playId.toString()))
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toSet() }
        // Picks the first game in list order that is not finished, e.g. ids 4, 7, 9 with 4
        // finished give 7. The result is also null while no quest is loaded.
        next.value = quest?.games?.firstOrNull { it.id !in finished }
    }
}
