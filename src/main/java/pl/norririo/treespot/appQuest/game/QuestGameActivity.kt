package pl.norririo.treespot.appQuest.game

import androidx.appcompat.app.AppCompatActivity

/** The quest game screen; the game itself comes with a later step. */
class QuestGameActivity : AppCompatActivity()
