/*
 * Hosts QuestScoreFragment and passes on the quest id from the intent, or -1 when it is absent.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

/** The quest's score screen. */
class ScoreActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation; after recreation, the fragment manager restores the
        // fragment with its arguments.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(
            android.R.id.content,
            QuestScoreFragment().apply { arguments = Bundle().putQuestId(QuestId(intent.extras?.getQuestId() ?: -1)) }
        ).commit()
    }
}
