package pl.norririo.treespot.appQuest.detail

import androidx.appcompat.app.AppCompatActivity

/** The quest's score screen; its content comes with a later step. */
class ScoreActivity : AppCompatActivity()
