/*
 * Shows a quest's score screen. The title depends on the PLAY_FANFARE argument. Once the view is
 * started, two database queries fill in the quest name, the total points and one line per game.
 * The quest id comes from the fragment arguments; without it, only the title is set.
 */
package pl.norririo.treespot.appQuest.detail

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.getQuestId

const val PLAY_FANFARE = "PLAY_FANFARE"

/**
 * A quest's score: the tasks solved in each game of its play. As the summary of a quest just
 * finished ([PLAY_FANFARE]) it plays a fanfare.
 */
class QuestScoreFragment : Fragment(R.layout.fragment_quest_score) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fanfare = requireArguments().getBoolean(PLAY_FANFARE)
        // Playing only when savedInstanceState is null keeps the fanfare from replaying after
        // recreation. MediaPlayer.create returns null on failure, and then nothing plays.
        if (fanfare && savedInstanceState == null) MediaPlayer.create(requireContext(), R.raw.fanfare)?.start()
        view.findViewById<TextView>(R.id.quest_score_title).text =
            getString(if (fanfare) R.string.quest_finished_summary else R.string.quest_score)
        val questId = requireArguments().getQuestId()?.rawValue ?: return
        lifecycleScope.launchWhenStarted {
            val name = QuestDatabaseManager.query("SELECT name FROM quest WHERE id = ?", listOf(questId)) { it.getString(0) }
            // For each game, in position order, returns its name, its score in the quest's play (0
            // via COALESCE when no score row exists) and its task count.
            val games = QuestDatabaseManager.query(
                "SELECT g.name, COALESCE(p.score, 0), (SELECT COUNT(*) FROM quest_task t WHERE t.quest_game_id = g.id) " +
                    "FROM quest_game g LEFT JOIN quest_play q ON q.quest_id = g.quest_id " +
                    "LEFT JOIN quest_play_game p ON p.quest_play_id = q.id AND p.quest_game_id = g.id " +
                    "WHERE g.quest_id = ? ORDER BY g.position", listOf(questId)
            ) { Triple(it.getString(0), it.getInt(1), it.getInt(2)) }
            view.findViewById<TextView>(R.id.quest_score_name).text = name.firstOrNull()
            view.findViewById<TextView>(R.id.quest_score_points).text =
                getString(R.string.quest_score_points, games.sumOf { it.second }, games.sumOf { it.third })
            view.findViewById<TextView>(R.id.quest_score_games).text =
                games.joinToString("\n") { getString(R.string.quest_score_game, it.first, it.second, it.third) }
        }
    }
}
