/*
 * Opens the quest diploma screen as a standalone activity. Starter builds an intent carrying the
 * quest id plus optional extras. onCreate hosts a NavHostFragment whose app graph starts at the
 * diploma destination, with the intent extras as its arguments.
 */
package pl.norririo.treespot.appQuest.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

/** The finished quest's diploma screen: the app graph's diploma destination on its own. */
class DiplomaGameActivity : AppCompatActivity() {
    class Starter(private val context: Context, private val questId: QuestId) {
        /**
         * The extras are added after the quest id bundle, so a key in extras with the same name
         * overrides it.
         */
        fun start(mode: DiplomaGameMode, extras: Bundle?) = context.startActivity(
            Intent(context, DiplomaGameActivity::class.java).putExtras(Bundle().putQuestId(questId)).apply { extras?.let(::putExtras) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the NavHostFragment that the fragment manager restored after recreation; for a
        // new one, commitNow attaches it before its navController is read below.
        val host = supportFragmentManager.findFragmentById(android.R.id.content) as? NavHostFragment ?: NavHostFragment().also {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, it).setPrimaryNavigationFragment(it).commitNow()
        }
        host.navController.setGraph(
            host.navController.navInflater.inflate(R.xml.nav_app).apply { startDestination = R.id.feature_quest_diploma },
            intent.extras
        )
    }

    companion object {
        fun create(context: Context, questId: QuestId) = Starter(context, questId)
    }
}
