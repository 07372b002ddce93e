package pl.norririo.treespot.appQuest.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

/** The finished quest's diploma screen; its content comes with a later step. */
class DiplomaGameActivity : AppCompatActivity() {
    class Starter(private val context: Context, private val questId: QuestId) {
        fun start(mode: DiplomaGameMode, extras: Bundle?) = context.startActivity(
            Intent(context, DiplomaGameActivity::class.java).putExtras(Bundle().putQuestId(questId)).apply { extras?.let(::putExtras) }
        )
    }

    companion object {
        fun create(context: Context, questId: QuestId) = Starter(context, questId)
    }
}
